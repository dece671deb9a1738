package com.valvania.entity;

/**
 * One link of TAB_CHANNEL_GROUP: a channel that belongs to a group.
 */
public class cls_ChannelGroup 
{
	private int m_iGroupID;
	private int m_iChannelID;

	public int getChannelID() {
		return m_iChannelID;
	}
	public void setGroupID(int _iGroupID) {
		m_iGroupID = _iGroupID;
	}
	public void setChannelID(int _iChannelID) {
		m_iChannelID = _iChannelID;
	}
}
