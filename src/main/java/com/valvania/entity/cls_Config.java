package com.valvania.entity;

/**
 * The single row of TAB_CONFIG: where captured pictures are written.
 */
public class cls_Config 
{
	private String m_strCapturePath;

	public String getCapturePath() {
		return m_strCapturePath;
	}
	public void setCapturePath(String _strCapturePath) {
		m_strCapturePath = _strCapturePath;
	}
}
