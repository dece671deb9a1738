package com.valvania.entity;

/**
 * A channel with the name of the host it belongs to, as the channel-to-host view gives it.
 */
public class cls_Channel_Host 
{
	private int m_iChannelID;
	private String m_strHostName;

	public int getChannelID() {
		return m_iChannelID;
	}
	public String getHostName() {
		return m_strHostName;
	}
	public void setChannelID(int _iChannelID) {
		m_iChannelID = _iChannelID;
	}
	public void setHostName(String _strHostName) {
		m_strHostName = _strHostName;
	}
}
