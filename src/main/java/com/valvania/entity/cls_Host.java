/*
 * Plain holder for one device's connection data: host name, credentials, device ID, IP and port,
 * channel count and connect type. All fields are exposed through getters and setters with no
 * checks. DBAccess looks hosts up by name or ID and checks for duplicates by name, device ID, or
 * IP with port.
 */
package com.valvania.entity;

public class cls_Host 
{
	private int m_iHostID;
	private int m_iConnectTypeID;
	private String m_strUserName;
	private String m_strPassword;
	private int m_iChannelNumber;
	/**
	 * Must be non-null before DBAccess.AddHostInfo, which calls toString() on it to run the
	 * existence check.
	 */
	private String m_strHostName;
	private String m_strDomainName;
	private String m_strDeviceID;
	private String m_strConnectIP;
	/**
	 * Passed together with the IP to IsDeviceIPExist, so the duplicate check uses the IP and port
	 * as a pair.
	 */
	private int m_iConnectPort;

	public int getHostID() {
		return m_iHostID;
	}
	public int getConnectTypeID() {
		return m_iConnectTypeID;
	}
	public String getUserName() {
		return m_strUserName;
	}
	public String getPassword() {
		return m_strPassword;
	}
	public int getChannelNumber() {
		return m_iChannelNumber;
	}
	public String getDomainName() {
		return m_strDomainName;
	}
	public String getConnectIP() {
		return m_strConnectIP;
	}
	public int getConnectPort() {
		return m_iConnectPort;
	}
	
	public void setHostID(int _iHostID) {
		m_iHostID = _iHostID;
	}
	
	public void setConnectTypeID(int _iConnectTypeID) {
		m_iConnectTypeID = _iConnectTypeID;
	}
	public void setUserName(String _strUserName) {
		m_strUserName = _strUserName;
	}
	public void setPassword(String _strPassword) {
		m_strPassword = _strPassword;
	}
	public void setChannelNumber(int _iChannelNumber) {
		m_iChannelNumber = _iChannelNumber;
	}
	public void setDomainName(String _strDomainName) {
		m_strDomainName = _strDomainName;
	}
	public void setConnectIP(String _strConnectIP) {
		m_strConnectIP = _strConnectIP;
	}
	public void setConnectPort(int _iConnectPort) {
		m_iConnectPort = _iConnectPort;
	}
	public String getHostName() {
		return m_strHostName;
	}
	public void setHostName(String _strHostName) {
		this.m_strHostName = _strHostName;
	}
	public String getDeviceID() {
		return m_strDeviceID;
	}
	public void setDeviceID(String _strDeviceID) {
		this.m_strDeviceID = _strDeviceID;
	}
}
