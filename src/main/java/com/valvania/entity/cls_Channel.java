/*
 * Holds one channel's settings as plain fields with getters and setters; DBAccess passes these
 * objects to its channel DAO calls to be filled or written. The constructor gives the PTZ type,
 * protocol string, COM number and control address non-zero defaults. Every other int field starts
 * at 0 and the name starts at null.
 */
package com.valvania.entity;

import com.android.nvssdklib.PublicDefine;

public class cls_Channel 
{
	private int m_iChannelID;
	private int m_iHostID;
	private int m_iRecommendID;
	private int m_iChannelNo;
	private String m_strChannelName;
	private String m_strProtocol;
	private int m_iControlAddress;
	private int m_iComNumber;
	private int m_iControlStep;
	private int m_iRecTime;
	/**
	 * Set through SetStreamNo, whose capitalised name differs from the other setters;
	 * DBAccess.ModifyStreamNO updates the stored value by channel ID instead.
	 */
	private int m_iStreamNo;
	private int m_iPTZType;

	
	
	public int getChannelID() {
		return m_iChannelID;
	}
	public int getHostID() {
		return m_iHostID;
	}
	public int getRecommendID() {
		return m_iRecommendID;
	}
	public int getChannelNo() {
		return m_iChannelNo;
	}
	public String getChannelName() {
		return m_strChannelName;
	}
	public String getProtocol() {
		return m_strProtocol;
	}
	public int getControlAddress() {
		return m_iControlAddress;
	}
	public int getComNumber() {
		return m_iComNumber;
	}
	public int getControlStep() {
		return m_iControlStep;
	}
	public int getRecTime() {
		return m_iRecTime;
	}
    public int getStreamNo() {
        return m_iStreamNo;
    }

	public void setChannelID(int _iChannelID) {
		m_iChannelID = _iChannelID;
	}
	public void setHostID(int _iHostID) {
		m_iHostID = _iHostID;
	}
	public void setRecommendID(int _iRecommendID) {
		m_iRecommendID = _iRecommendID;
	}
	public void setChannelNo(int _iChannelNo) {
		m_iChannelNo = _iChannelNo;
	}
	public void setChannelName(String _strChannelName) {
		m_strChannelName = _strChannelName;
	}
	public void setProtocol(String _strProtocol) {
		m_strProtocol = _strProtocol;
	}
	public void setControlAddress(int _iControlAddress) {
		m_iControlAddress = _iControlAddress;
	}
	public void setComNumber(int _iComNumber) {
		m_iComNumber = _iComNumber;
	}
	public void setControlStep(int _iControlStep) {
		m_iControlStep = _iControlStep;
	}
	public void setRecTime(int _iRecTime) {
		m_iRecTime = _iRecTime;
	}
	/**
	 * A DAO read that does not assign these four fields leaves these defaults in place rather than
	 * 0 or null.
	 */
	public cls_Channel()
	{
		m_iPTZType = PublicDefine.DOME_TIANDY;
		m_strProtocol = "9600";
		m_iComNumber = 1;
		m_iControlAddress = 1;
	}
	public int getPTZType() {
		return m_iPTZType;
	}
	public void setPTZType(int _iPTZType) {
		m_iPTZType = _iPTZType;
	}
	
	public void SetStreamNo(int _iStreamNo){
		m_iStreamNo = _iStreamNo;
	}
}
