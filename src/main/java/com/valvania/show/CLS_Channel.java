/*
 * Wraps one video channel on a remote device, passing its stored settings to the singleton
 * NvssdkAPI client. Callers first supply the host and channel entities. Logon then picks an IP,
 * forwarding or domain-name login from the host's connect type and keeps the returned logon ID.
 * That ID is used by the stream, PTZ, encoder, alarm and reboot calls. StartPlay stores a receive
 * handle in m_iulID, which AudioStart, AudioStop, CapturePicture, StopPlay and ServerReset later
 * read.
 */
package com.valvania.show;

import android.os.Environment;

import com.android.nvssdklib.CLIENTINFOR;
import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.PublicDefine;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;
import com.valvania.entity.cls_SerialParam;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CLS_Channel {
	private PCMAudioTrack pcmAudioTrack = null;
	private cls_Host m_HostEntity;  
	private cls_Channel m_ChannelEntity;
	private int m_iPTZSpeed;
	private int m_iPreset;
	private String m_strServerIP;
	/**
	 * Stays -1 until a logon call succeeds. A failed logon leaves the previous value in place.
	 */
	private int m_iLogonID = -1;
	private int m_iChannelNum;
	/**
	 * One-element array so NetClient_StartRecv can write the receive handle back into it. Every
	 * handle-based call reads element 0.
	 */
	private int[] m_iulID = new int[1];
	
	private String m_strPTZController;
	private int m_iStreamNO;
	private VView m_viewObject = null;
	private int m_iSelectView;  
	  
	private cls_SerialParam m_clsSerialParam = new cls_SerialParam();//串口参数
	 
	private int m_iAddress;
	private String m_strCommFormat;//rs485需要的串口参数
	private String m_strPTZ;//PTZType
	/**
	 * Filled by StartPlay just before NetClient_StartRecv is called, then passed to it.
	 */
	public CLIENTINFOR m_ClientInfo = new CLIENTINFOR(); 
		
	public VView getM_viewObject() {
		return m_viewObject;
	}
	public void setM_viewObject(VView m_viewObject) {
		this.m_viewObject = m_viewObject;
	}
	
	public PCMAudioTrack getPcmAudioTrack() {
		return pcmAudioTrack;
	}
	public void setPcmAudioTrack(PCMAudioTrack pcmAudioTrack) {
		this.pcmAudioTrack = pcmAudioTrack;
	}
	
	public cls_Channel GetChannelEntity()
	{
		return m_ChannelEntity;
	}
	
	public void SetStreamNO(int _iStreamNO)
	{
		m_iStreamNO = _iStreamNO;
	}
	public int GetStreamNO()
	{
		return m_iStreamNO;
	}
	public int getM_iPreset()
	{
		return m_iPreset;
	}
	public void setM_iPreset(int m_iPreset)
	{
		this.m_iPreset = m_iPreset;
	}
	public int GetPTZSpeed() { return m_iPTZSpeed; }
	public String GetPTZController() { return m_strPTZController; }
	public void SetPTZController(String _strPTZController){ m_strPTZController = _strPTZController; }
	public void SetServerIP(String _strServerIP){ m_strServerIP = _strServerIP; }
	
	public void SetHostEntity(cls_Host _clsHost){ m_HostEntity = _clsHost; }
	public void SetChannelEntity(cls_Channel _clsChannel){ m_ChannelEntity = _clsChannel; }
	
	public void SetChannelNum(int _iChannelNum){ m_iChannelNum = _iChannelNum; }
	public int GetChannelNum(){ return m_iChannelNum; }
	/**
	 * Returns the argument unchanged unless the device's product type matches TC_1002S2_3C. In
	 * that case the argument is ignored and the result is the channel number plus 256, so channel
	 * 2 gives 258.
	 */
	public int GetComportEx(int _iComport)//同轴下再加256
	{
		int[] iType = new int[]{-1};
		NvssdkAPI.GetInstance().NetClient_GetProductType(m_iLogonID, iType);
		// The mask keeps only the low 16 bits; for example, 0x00AB0012 becomes 0x0012.
		iType[0]= iType[0] & 0xffff ; //高两个字节是oem值
		if(iType[0] == Public_DeviceType.TC_1002S2_3C)
			return m_iChannelNum+256; 
		return _iComport;
	}
	public int GetLogonID(){ return m_iLogonID; }
	public void SetLogonID(int _iLogonID){ m_iLogonID = _iLogonID; }
	public int GetulID(){ return m_iulID[0]; }
	public void SetulID(int _iulID){ m_iulID[0] = _iulID; }
	public void SetPTZSpeed(int _iPTZSpeed){ m_iPTZSpeed = _iPTZSpeed; }
	private int m_iServerPort = 3000;
	private int m_iClientPort = 3000;
	
	/**
	 * Requires SetChannelEntity to have been called first. It builds the format string by
	 * appending ",n,8,1" to the channel's protocol value, so 9600 becomes "9600,n,8,1". The PTZ
	 * name falls back to the third string for any PTZ type other than the two Pelco constants.
	 */
	public void SetDeviceAddress()
	{
		m_iAddress = m_ChannelEntity.getControlAddress();
		m_strCommFormat = m_ChannelEntity.getProtocol() + ",n,8,1";
		if(m_ChannelEntity.getPTZType() == PublicDefine.DOME_PELCO_P)
			m_strPTZ = "DOME_PELCO_P";
		else if(m_ChannelEntity.getPTZType() == PublicDefine.DOME_PELCO_D)
			m_strPTZ = "DOME_PELCO_D";
		else 
			m_strPTZ = "DOME_TIANDY";
	}
	 
	public int GetDeviceAddress() 
	{
		// Converts the channel's control address to the value the SDK calls expect; for example,
		// control address 1 is sent as 0.
		return (m_ChannelEntity.getControlAddress()-1);//末尾控制地址
	}
	
	/**
	 * Uses m_strPTZ and m_strCommFormat, so SetDeviceAddress must run before this or both are
	 * still null. Returns true only when the SDK returns 0.
	 */
	private boolean SetSerialParam()
	{
		int iRet = NvssdkAPI.GetInstance().NetClient_SetComFormat(	m_iLogonID, 
																	m_ChannelEntity.getComNumber()+1, //索引为0单表示第一路 此处时实际为第2个串口
																	m_strPTZ, 
																	m_strCommFormat, 
																	2);
		return iRet == 0;
	}
	
	/**
	 * 云台方向控制
	 */
	public boolean PTZControl(int _iActionType)
	{		
		// Refreshes the address fields from the channel entity so each command uses its current
		// settings.
		SetDeviceAddress();
		// The same action is sent twice, first on port number com number plus 1 and then on
		// channel number plus 256. Speed and preset come from the stored fields, and the method
		// returns true whatever the SDK returns.
		NvssdkAPI.GetInstance().NetClient_DevicePTZCtrl(m_iLogonID, m_ChannelEntity.getPTZType() , _iActionType, m_ChannelEntity.getComNumber()+1, GetDeviceAddress(), m_iPTZSpeed, m_iPreset);
		NvssdkAPI.GetInstance().NetClient_DevicePTZCtrl(m_iLogonID, m_ChannelEntity.getPTZType() , _iActionType, m_ChannelEntity.getChannelNo()+256, GetDeviceAddress(), m_iPTZSpeed, m_iPreset);
		return true;
	}

	//三维定位控制
	public boolean PTZ3DControl(int[] _iDecbuf,int _iCount, int _iComPort)
	{
		// Shifts the caller's zero-based port index up by one before sending.
		_iComPort++;  //索引为0表示第一路，次数为第二路 
		
		if(SetSerialParam())
		{
		}
		
		// Second target port, offset by 256 from the channel number in the same way as in
		// PTZControl and GetComportEx.
		int iComport = m_ChannelEntity.getChannelNo()+256;
		
		NvssdkAPI.GetInstance().NetClient_ComSend(m_iLogonID, _iDecbuf, _iCount, _iComPort);
		// The buffer goes to both ports, but only the result of this second send decides the
		// return value.
		return NvssdkAPI.GetInstance().NetClient_ComSend(m_iLogonID, _iDecbuf, _iCount, iComport) == 0;
	}

	/**
	 * 是否是转发模式
	 * @return  是否是转发模式
	 */

	public boolean IsTurnMode()
	{
		return(m_HostEntity.getConnectTypeID() == 1);
	}
	
	/**
	 * Connect type 1 uses forwarding login, 2 uses domain-name login, and any other value falls
	 * through to a direct IP login.
	 */
	public int Logon()  
	{
		if(m_HostEntity.getConnectTypeID() == 1)  // 转发模式
			return TureLogon();
		else if(m_HostEntity.getConnectTypeID() == 2)
		{
			return LogonByDNS();
		}
		else
			return IPLogon();
	}
	
	/**
	 * IP模式登陆服务器API
	 */
	public int IPLogon()
	{
		int iLogonIDTemp = -1;
		iLogonIDTemp = NvssdkAPI.GetInstance().NetClient_Logon(
				"", 
				m_HostEntity.getConnectIP(),	//ip 或者网址
				m_HostEntity.getUserName(), 
				m_HostEntity.getPassword(),
				"", 
				m_HostEntity.getConnectPort());

		// Only a non-negative ID counts as success and is stored.
		if (iLogonIDTemp >= 0) {
			m_iLogonID = iLogonIDTemp;
			return m_iLogonID;
		}
		return -1;
	}

	/**
	 * 转发模式登陆服务器API
	 */
	public int TureLogon() 
	{
		int iLogonIDTemp = -1;
		InetAddress TempIP = null;
		try {
			// Resolves the configured host to a numeric address string before the forwarding
			// login. A lookup failure returns -1 without calling the SDK.
			TempIP = InetAddress.getByName(m_HostEntity.getConnectIP());//转向IP
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return -1;
		}
		String serviceIp = TempIP.getHostAddress();

		iLogonIDTemp = NvssdkAPI.GetInstance().NetClient_TurnLogon(
				serviceIp,
				m_HostEntity.getConnectPort(), //转发端口号
				m_HostEntity.getDeviceID().toUpperCase());//转向转发编号,需大写
		if (iLogonIDTemp >= 0) {
			m_iLogonID = iLogonIDTemp;
			return m_iLogonID;
		} else
			return -1;
	}

	public int LogonByDNS()
	{
		int iLogonIDTemp = -1;
		// 0 means a plain domain name, 1 means a name containing '@', and 2 means a name ending in
		// the fixed suffix.
		int iEditType = 0;//域名类型
		//判断域名类型：带@的域名、厂商域名还是普通域名
		for(int i = 0 ; i < m_HostEntity.getDomainName().length() ; i++)
		{
			if(m_HostEntity.getDomainName().substring(i,(i+1)).equals("@"))  
			{
				iEditType = 1;
				break;
			}
			
		}
		// The 11 matches the length of the suffix compared on the next line. An '@' found earlier
		// keeps type 1 even if the suffix also matches.
		if(m_HostEntity.getDomainName().length() > 11 )
			if(m_HostEntity.getDomainName().substring(m_HostEntity.getDomainName().length()- 11, m_HostEntity.getDomainName().length()).equals(".dv.example"))
			{
				if(iEditType != 1)
					iEditType = 2;
			}
		if(iEditType == 1)
		{			
			// Splits at the first '@': for "cam@host", "cam" becomes the domain sent to the SDK
			// and "host" is resolved as the server address.
			String strDomain = m_HostEntity.getDomainName().substring(0, m_HostEntity.getDomainName().indexOf("@"));
			String strServerIP = m_HostEntity.getDomainName().substring(m_HostEntity.getDomainName().indexOf("@")+1);
			
			InetAddress TempIP = null;
			try {
				TempIP = InetAddress.getByName(strServerIP);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			}
			String serviceIp = TempIP.getHostAddress();
			
			iLogonIDTemp = NvssdkAPI.GetInstance().NetClient_TiandyDomainLogon(serviceIp,m_HostEntity.getConnectPort(), strDomain,m_HostEntity.getUserName(),m_HostEntity.getPassword());
			if(iLogonIDTemp >= 0)
			{
				m_iLogonID = iLogonIDTemp;
				return m_iLogonID;
			}
			else
				return -1;
		}
		else if(iEditType == 2)
		{
			// Strips the 11-character suffix to get the domain, then logs on through the fixed
			// server host resolved below.
			String strDomain = m_HostEntity.getDomainName().substring(0, m_HostEntity.getDomainName().length()- 11);
			InetAddress TempIP = null;
			try {
				TempIP = InetAddress.getByName("myvideo.dv.example");
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			}
			String strDIP = TempIP.getHostAddress();
			iLogonIDTemp = NvssdkAPI.GetInstance().NetClient_TiandyDomainLogon(strDIP, m_HostEntity.getConnectPort(), strDomain,m_HostEntity.getUserName(),m_HostEntity.getPassword());
			if(iLogonIDTemp >= 0)
			{
				m_iLogonID = iLogonIDTemp;
				return m_iLogonID;
			}
			else
				return -1;
		}

		else  {
			// For an ordinary name, the whole string is resolved and used for a normal IP logon.
			InetAddress TempIP = null;
			try {
				TempIP = InetAddress.getByName(m_HostEntity.getDomainName());
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			}		
				String serviceIp = TempIP.getHostAddress();
				iLogonIDTemp = NvssdkAPI.GetInstance().NetClient_Logon("",serviceIp, 
						m_HostEntity.getUserName(), m_HostEntity.getPassword(), "", m_HostEntity.getConnectPort());
				System.out.println("-----------------LogonByDNS     TempIP.toString() = "+serviceIp+"   "+iLogonIDTemp);
				if (iLogonIDTemp >= 0) {
					m_iLogonID = iLogonIDTemp;
					return m_iLogonID;
				} else
					return -1;
		}
	}

	/**
	 * Uses the receive handle from StartPlay, so audio calls only make sense after a successful
	 * start.
	 */
	public int AudioStart()
	{
		return NvssdkAPI.GetInstance().NetClient_AudioStart(m_iulID[0]);
	}	
	public int AudioStop()
	{
		return NvssdkAPI.GetInstance().NetClient_AudioStop(m_iulID[0]);
	}	
	/**
	 * Fills m_ClientInfo from the logon ID, channel, stream number and server IP, with fixed
	 * buffering and timeout values. It then starts receiving and returns true only when
	 * NetClient_StartRecv returns a non-negative value.
	 */
	public boolean StartPlay(int _iSelectView)
	{
		boolean startSucess = false;
		int iRet;
		m_iSelectView = _iSelectView;
		
		m_ClientInfo.m_iChannelNo = m_iChannelNum;
		m_ClientInfo.m_iBufferCount = 5;
		m_ClientInfo.m_iDelayNum = 5;
		m_ClientInfo.m_iDelayTime = 5;
		m_ClientInfo.m_iFlag = 0;
		m_ClientInfo.m_iNetMode = 0;
		m_ClientInfo.m_iPosition = 0;
		m_ClientInfo.m_iServerID = m_iLogonID;
		m_ClientInfo.m_iSpeed = 5;
		m_ClientInfo.m_iStreamNO = m_iStreamNO;	
		m_ClientInfo.m_iTimeout = 2000;
		m_ClientInfo.m_iTTL = 8;
		m_ClientInfo.m_strNetFile = "";
		m_ClientInfo.m_strRemoteIP = m_strServerIP;
		
		int[] iCountOfChannel = new int[1];
		
		// 取不到通道数时也尝试接收，取到时检查通道号是否越界
		if(NvssdkAPI.GetInstance().NetClient_GetChannelNum(m_iLogonID, iCountOfChannel) != 0
				|| m_iChannelNum <= (iCountOfChannel[0]-1) )
		{
			iRet = NvssdkAPI.GetInstance().NetClient_StartRecv(m_iulID, m_ClientInfo);//ULNGHANDLE*; srcInfor	*
			if(iRet >= 0)
			{
				// Sets the buffer count on the new handle to 60, while m_ClientInfo asks for 5.
				NvssdkAPI.GetInstance().NetClient_SetBufferNum(m_iulID[0], 60);
				System.out.println("----------------m_CLSChannel   m_iulID = ---------------"+m_iulID[0]);
				startSucess = true;
			}	
		}
		
		return  startSucess;
	}
	/**
	 * Like the other parameter methods below, this sends the logon ID and channel number to the
	 * SDK, reads or writes one value for the given stream, and treats a return of 0 as success.
	 */
	public boolean GetStreamType(int[] _iStreamType,int _iStreamNO)
	{
		return (NvssdkAPI.GetInstance().NetClient_GetStreamType(m_iLogonID, m_iChannelNum,_iStreamType,_iStreamNO) == 0);
	}
	public boolean SetStreamType(int _iStreamType,int _iStreamNO)
	{
		return (NvssdkAPI.GetInstance().NetClient_SetStreamType(m_iLogonID, m_iChannelNum,_iStreamType,_iStreamNO) == 0);
	}
	public boolean GetVideoNPMode(int[] _iVideoZhiShi)//压 先制式
	{
		return (NvssdkAPI.GetInstance().NetClient_GetVideoNPMode(m_iLogonID, _iVideoZhiShi) == 0);
	}
	public boolean SetVideoNPMode(int _iVideoZhiShi)//压 先制式
	{
		return (NvssdkAPI.GetInstance().NetClient_SetVideoNPMode(m_iLogonID, _iVideoZhiShi) == 0);
	}
	
	public boolean GetVideoSizeEx(int[] _iVideoSize,int _iStreamNO)//分辨率
	{
		return (NvssdkAPI.GetInstance().NetClient_GetVideoSizeEx(m_iLogonID, m_iChannelNum,_iVideoSize,_iStreamNO) == 0);
	}
	
	public boolean GetVideoSize(int[] _iWidth,int iHeight[],int _iStreamNO)//分辨率
	{
		System.out.println("########---------CLS_Channel    m_iLogonID = "+m_iLogonID);
		return (NvssdkAPI.GetInstance().NetClient_GetVideoSize(m_iLogonID, m_iChannelNum, _iWidth ,iHeight,_iStreamNO) == 0);
	}
	public boolean SetVideoSize(int _iVideoWidth,int _iStreamNO)//分辨率
	{
		if((NvssdkAPI.GetInstance().NetClient_SetVideoSize(m_iLogonID, m_iChannelNum, _iVideoWidth,_iStreamNO) == 0))
		{
			System.out.println("########---------NvssdkAPI.GetInstance().NetClient_SetVideoSize    return  ture"
					+"    _iVideoSize = "+_iVideoWidth);
			return true;
		}
		else
			return false;
	}
	
	public boolean GetVideoQuality(int[] _iVideoQuality,int _iStreamNO)//图像质量
	{
		return (NvssdkAPI.GetInstance().NetClient_GetVideoQuality(m_iLogonID, m_iChannelNum, _iVideoQuality,_iStreamNO) == 0);
	}
	public boolean SetVideoQuality(int _iVideoWidth,int _iStreamNO)//图像质量
	{
		if((NvssdkAPI.GetInstance().NetClient_SetVideoQuality(m_iLogonID, m_iChannelNum, _iVideoWidth,_iStreamNO) == 0))
		{
			System.out.println("########---------NvssdkAPI.GetInstance().NetClient_SetVideoQuality    return  ture");
			return true;
		}
		else
			return false;
	}	
	
	public boolean GetEncodeMode(int[] _iMode,int _iStreamNO)//编码模式
	{
		// Unlike the other getters, the SDK call here takes the stream number before the output
		// array.
		return (NvssdkAPI.GetInstance().NetClient_GetEncodeMode(m_iLogonID, m_iChannelNum, _iStreamNO,_iMode) == 0);
	}
	public boolean SetEncodeMode(int _iMode,int _iStreamNO)//编码模式
	{
		if((NvssdkAPI.GetInstance().NetClient_SetEncodeMode(m_iLogonID, m_iChannelNum,_iStreamNO ,_iMode) == 0))
		{
			System.out.println("########---------NvssdkAPI.GetInstance().NetClient_SetEncodeMode    return  ture");
			return true;
		}
		else
			return false;
	}
	
	public boolean GetMaxKByteRate(int[] _iStreamLimit,int _iStreamNO)//码率上限
	{
		return (NvssdkAPI.GetInstance().NetClient_GetMaxKByteRate(m_iLogonID, m_iChannelNum, _iStreamLimit, _iStreamNO) == 0);
	}
	public boolean SetMaxKByteRate(int _iStreamLimit,int _iStreamNO)//码率上限
	{
		return (NvssdkAPI.GetInstance().NetClient_SetMaxKByteRate(m_iLogonID, m_iChannelNum, _iStreamLimit, _iStreamNO) == 0);
	}
	
	public boolean GetFrameRate(int[] _iVideoRate,int _iStreamNO)// 视频帧率 
	{
		return (NvssdkAPI.GetInstance().NetClient_GetFrameRate(m_iLogonID, m_iChannelNum, _iVideoRate, _iStreamNO) == 0);
	}
	
	
	public boolean SetFrameRate(int _iVideoRate,int _iStreamNO)// 视频帧率 
	{
		if((NvssdkAPI.GetInstance().NetClient_SetFrameRate(m_iLogonID, m_iChannelNum, _iVideoRate, _iStreamNO) == 0))
		{
			System.out.println("########---------NvssdkAPI.GetInstance().NetClient_SetFrameRate    return  ture");
			return true;
		}
		else
			return false;
	}
	
	/**
	 * A failed query returns 0, which looks the same as a device with no output ports. The
	 * input-port count is read but thrown away.
	 */
	public int GetAlarmOutPortNum()
	{
		int[] iOutPortNum = new int [1];
	    int[] iInPortNum = new int[1];
		if(NvssdkAPI.GetInstance().NetClient_GetAlarmPortNum(m_iLogonID, iInPortNum, iOutPortNum) == 0)
			return iOutPortNum[0];
		else
			return 0;
	}
	
	public int GetAlarmOupPortAble(int _iPort)  
	{
		// The SDK's return code is ignored, so the result is whatever the array holds afterwards,
		// starting from 0.
		int[] iState = new int [1];
		NvssdkAPI.GetInstance().NetClient_GetOutportState(m_iLogonID, _iPort, iState);
		return iState[0];
	}
	
	public boolean SetAlarmOutPortAble(int _iPort,int iState)   
	{
		if(NvssdkAPI.GetInstance().NetClient_SetOutportState(m_iLogonID, _iPort, iState)  == 0)
		{
			System.out.println("--------------Picture_Config:  NetClient_SetOutportState   _iPort= "+_iPort+"  iState = "+iState);
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Saves the picture into DCIM/Camera under external storage and passes the host name bytes and
	 * the channel number to the SDK. Returns true only when the SDK returns 0.
	 */
	public boolean CapturePicture()
	{
		String strPicPath = null;
		strPicPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		strPicPath = strPicPath + "/" + "DCIM/Camera/";
		return( NvssdkAPI.GetInstance().NetClient_CaptureBmpPic(m_iulID[0], m_HostEntity.getHostName().getBytes(), m_iChannelNum, strPicPath) == 0);
	}
	
	public boolean StopPlay()
	{
		boolean b = false;
		System.out.println("---------------Start Stop----------------!");
		// Stops receiving and playback on the handle, then clears the attached view. Returns true
		// only if a view was set.
		NvssdkAPI.GetInstance().NetClient_StopRecv(m_iulID[0]);
		NvssdkAPI.GetInstance().NetClient_StopPlay(m_iulID[0]);
		
		if(m_viewObject != null)
		{
			// Zeroing every pixel before SetBitmap makes the view redraw as a blank frame.
			for(int i = 0; i < m_viewObject.mPixel.length; i++) 
				m_viewObject.mPixel[i] = 0;
			System.out.println("m_viewObject.SetBitmap() started!");
			m_viewObject.SetBitmap();
			System.out.println("m_viewObject.SetBitmap() end!");
			b = true;	
		}
		
		return b;
	}
	
	/**
	 * Expects a view to have been set through setM_viewObject, since it clears the view's pixels
	 * without checking for null.
	 */
	public boolean ServerReset()
	{
		NvssdkAPI.GetInstance().NetClient_StopPlay(m_iulID[0]);
		for(int i = 0; i < m_viewObject.mPixel.length; i++) 
			m_viewObject.mPixel[i] = 0;
		m_viewObject.SetBitmap();
		return true;
	}

	public boolean LogOff()
	{
		// Logoff is skipped when no logon has succeeded. A non-zero result triggers one more
		// attempt, the method always returns true, and m_iLogonID keeps its value.
		if((m_iLogonID >= 0))
		{
			if(NvssdkAPI.GetInstance().NetClient_Logoff(m_iLogonID) != 0)
				NvssdkAPI.GetInstance().NetClient_Logoff(m_iLogonID);
		}		
		return true;
	}
	
	public boolean Reboot()
	{
		// Returns true only when the SDK reports 0 for the reboot request.
		return (NvssdkAPI.GetInstance().NetClient_Reboot(m_iLogonID)==0);
	}
	
	/**
	 * Same query and 16-bit mask as in GetComportEx. The array starts at -1, so if the SDK leaves
	 * it unchanged the method returns 0xffff.
	 */
	public int GetProductType()
	{
		int[] iType = new int[]{-1};
		NvssdkAPI.GetInstance().NetClient_GetProductType(m_iLogonID, iType);
		iType[0]= iType[0] & 0xffff ; //高两个字节是oem值
		return iType[0];
	}
	
	
}
