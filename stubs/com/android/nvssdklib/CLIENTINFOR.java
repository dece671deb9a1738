package com.android.nvssdklib;

// Stand-in for the vendor SDK's CLIENTINFOR: what NetClient_StartRecv is asked to receive.
public class CLIENTINFOR {
	public int m_iServerID;		//logon id
	public int m_iChannelNo;
	public int m_iStreamNO;
	public int m_iNetMode;
	public int m_iTimeout;
	public int m_iTTL;
	public int m_iBufferCount;
	public int m_iDelayNum;
	public int m_iDelayTime;
	public int m_iSpeed;
	public int m_iPosition;
	public int m_iFlag;
	public String m_strRemoteIP;
	public String m_strNetFile;
}
