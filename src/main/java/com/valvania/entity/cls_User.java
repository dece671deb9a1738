package com.valvania.entity;

/**
 * The user record of TAB_USER that the login checks against.
 */
public class cls_User 
{
	private String m_strUserName;
	private String m_strPassword;

	public String getUserName() {
		return m_strUserName;
	}
	public String getPassword() {
		return m_strPassword;
	}
	public void setUserName(String _strUserName) {
		m_strUserName = _strUserName;
	}
	public void setPassword(String _strPassword) {
		m_strPassword = _strPassword;
	}
}
