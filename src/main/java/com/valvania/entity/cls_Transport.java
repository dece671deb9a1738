/*
 * Carries one picture parameter template between cls_TransportDAO and its callers:
 * GetTransportInfo fills every field from one row, and UpdateTransportInfo writes the other five
 * fields back to the row that the id names.
 */
package com.valvania.entity;

/**
 * Picture parameter template of TAB_TRANSPORT: record 1 is the recommended one, 2 mode 1 and
 * 3 mode 2. Encode mode 0 is CBR, 1 is VBR.
 */
public class cls_Transport 
{
	/**
	 * Selects the row on update; the id column itself is never rewritten.
	 */
	private int m_iTransportID;
	private int m_iVideoSize;
	private int m_iVideoQuality;
	private int m_iFrameRate;
	private int m_iEncodeMode;
	private int m_iBitLimit;

	public int getTransportID() {
		return m_iTransportID;
	}
	public int getVideoSize() {
		return m_iVideoSize;
	}
	public int getVideoQuality() {
		return m_iVideoQuality;
	}
	public int getFrameRate() {
		return m_iFrameRate;
	}
	public int getEncodeMode() {
		return m_iEncodeMode;
	}
	public int getBitLimit() {
		return m_iBitLimit;
	}
	public void setTransportID(int _iTransportID) {
		m_iTransportID = _iTransportID;
	}
	public void setVideoSize(int _iVideoSize) {
		m_iVideoSize = _iVideoSize;
	}
	public void setVideoQuality(int _iVideoQuality) {
		m_iVideoQuality = _iVideoQuality;
	}
	public void setFrameRate(int _iFrameRate) {
		m_iFrameRate = _iFrameRate;
	}
	public void setEncodeMode(int _iEncodeMode) {
		m_iEncodeMode = _iEncodeMode;
	}
	public void setBitLimit(int _iBitLimit) {
		m_iBitLimit = _iBitLimit;
	}
}
