/*
 * Keeps four video view slots, each a CLS_Channel with a channel ID and a play state, and routes
 * most playback, PTZ, audio, zoom and capture calls to the slot chosen by m_iSelectedView. On
 * construction it loads groups, hosts and channels from DBAccess into lists and ID-keyed maps.
 * PlaySelctedChannel fills the selected slot from those maps and either reuses a cached logon ID
 * for the host or logs on. The SDK's NetClientMainNotify callbacks carry start-up forward: they
 * start play, bind the view and audio, and move the slot state from -1 through 0 to 1. Results
 * reach the UI as Message objects whose arg1 holds a status code, posted through the
 * Show_Video_View given to Registe.
 */
package com.valvania.show;

import android.graphics.Point;
import android.os.Message;

import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.RECT;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CLS_VideoViewController {

	/**
	 * Static, so it is shared by all controller instances; Registe must run before any path that
	 * posts a status message, because those paths use it without a check.
	 */
	private static Show_Video_View m_ReturnNotes = null;
	
	/**
	 * Holds the five sizes last passed to SetViewSize.
	 */
	class cls_ViewSize{
		public int m_iFullWidth;
		public int m_iFullHeight;
		public int m_iBodyHeight;
		public int m_iNormalWidth;
		public int m_iNormalHeight;
	};
	
	private cls_ViewSize m_clsViewSize = new cls_ViewSize();
	/**
	 * Host ID to logon ID, both as decimal strings; Logoff and LogoffOtherHost write "-1" for a
	 * logged-off host rather than removing its key.
	 */
	public Map<String, String> m_mapstrHostIDToLogID = new HashMap<String, String>();
	private Point m_posBegin;
	private Point m_posEnd;
	private ArrayList<cls_Group> m_arrGroup;
	private ArrayList<cls_Host> m_arrHost;
	private ArrayList<cls_Channel> m_arrChannel;
	/**
	 * Keyed by String.valueOf of the entity ID; if the database returns a duplicate ID, the later
	 * entity replaces the earlier one.
	 */
	private Map<String, cls_Channel> m_mapstrChannelIDToCLSChannel = new HashMap<String, cls_Channel>();
	private Map<String, cls_Host> m_mapstrHostIDToCLSHost = new HashMap<String, cls_Host>();
	private Map<String, cls_Group> m_mapstrGroupIDToCLSGroup = new HashMap<String, cls_Group>();
	private String m_strSelectedDeviceName;
	private String m_strSelectedChannelName;
	private int m_iPTZSpeed;
	public static boolean m_bHasCreate = false;
	
	/**
	 * One CLS_Channel per view slot, index 0 to 3, matched by index with m_ChannelID and
	 * m_iViewState.
	 */
	private CLS_Channel[] m_CLSChannel;
	public static int m_iProDeviceID = -1;
	public static int m_iProChannelID = -1;
	private boolean m_bFullScreen = false;
	
	/**
	 * Channel ID shown in each slot, or -1 when the slot is empty; HasSelectVideo and
	 * GetCurrentCLS_Channel test for -1.
	 */
	private int[] m_ChannelID;
	/**
	 * Play state per slot: -1 idle, 0 after StartPlay succeeded or after a server reset, 1 after
	 * NetClient_StartPlay succeeded in NetClientMainNotify; HasRev reports state 0 and HasPlayed
	 * reports state 1.
	 */
	private int[] m_iViewState;
	/**
	 * All-zero rectangle handed to NetClient_StartPlay.
	 */
	private RECT m_Rect = new RECT();
	public cls_Channel m_cls_Channel;
	/**
	 * Index of the slot that most methods act on; it must stay within 0..3 because it indexes the
	 * four-element arrays.
	 */
	private int m_iSelectedView;
	private int m_iPreSelectView;
	
	public void Registe(Show_Video_View _TempObject)
	{
		m_ReturnNotes = _TempObject;
	}
	
	/**
	 * Every slot starts empty, with channel -1, state -1 and its own CLS_Channel, and slot 0
	 * selected. The database is read only here, so groups, hosts or channels added later are not
	 * seen until a new controller is built.
	 */
	public CLS_VideoViewController()
	{
		m_ChannelID = new int[4];
		m_iViewState = new int[4];
		m_CLSChannel = new CLS_Channel[4];
		m_Rect.bottom = 0;
		m_Rect.left = 0;
		m_Rect.right = 0;
		m_Rect.top = 0;
		for(int i=0;i<4;i++)
		{
			m_ChannelID[i] = -1;
			m_iViewState[i] = -1;
			m_CLSChannel[i] = new CLS_Channel();
		}
		m_iSelectedView = 0;
		m_iPreSelectView = 0;
		GetGroupAndHost();
	}
	
	public boolean HasSelectVideo()
	{
		return (m_ChannelID[m_iSelectedView] == -1) ? false :true;
	}

	public boolean HasPlayed()
	{
		return (m_iViewState[m_iSelectedView] == 1) ?  true : false;
	}
	
	public boolean HasRev()
	{
		return (m_iViewState[m_iSelectedView] == 0) ?  true : false;
	}
	
	/**
	 * Fills the three lists and their ID maps from DBAccess, in the order groups, hosts, channels;
	 * it always returns true.
	 */
	private boolean GetGroupAndHost()
	{
		m_arrGroup = new ArrayList<cls_Group>();
		DBAccess.GetInstance().GetAllGroup(m_arrGroup);
		Iterator<cls_Group> itGroup = m_arrGroup.iterator();
		while(itGroup.hasNext())
		{
			cls_Group TempGroup = itGroup.next();
			m_mapstrGroupIDToCLSGroup.put(String.valueOf(TempGroup.getGroupID()), TempGroup);
		}
		
		m_arrHost = new ArrayList<cls_Host>();
		DBAccess.GetInstance().GetAllHostInfo(m_arrHost);
		Iterator<cls_Host> itHost = m_arrHost.iterator();
		while(itHost.hasNext())
		{
			cls_Host TempHost = itHost.next();
			m_mapstrHostIDToCLSHost.put(String.valueOf(TempHost.getHostID()), TempHost);
		}
		
		m_arrChannel = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannel(m_arrChannel);
		Iterator<cls_Channel> itChannel = m_arrChannel.iterator();
		while(itChannel.hasNext())
		{
			cls_Channel TempChannel = itChannel.next();
			m_mapstrChannelIDToCLSChannel.put(String.valueOf(TempChannel.getChannelID()), TempChannel);
		}
		return true;
	}
	
	public cls_Channel GetSelectedChannel()
	{
		return null;
	}
	
	public int GetSelectChannelLogonID()
	{
		return m_CLSChannel[m_iSelectedView].GetLogonID();
	}
	
	/**
	 * Names come out in m_arrGroup order, so a position in the returned array is the index that
	 * AddChannelToGroup expects.
	 */
	public String[] GetAllGroupName()
	{
		String[] strGroupName = new String[m_arrGroup.size()];
		for(int i = 0; i < m_arrGroup.size(); i++)
		{
			strGroupName[i] = m_arrGroup.get(i).getGroupName();
		}
		return strGroupName;
	}
	public int GetGroupCount()
	{
		return m_arrGroup.size();
	}
	public String GetSelectHostName()
	{
		return m_strSelectedDeviceName;
	}
	
	public String GetSelectChannelName()
	{
		return m_strSelectedChannelName;	
	}
	
	/**
	 * The speed is handed to the slot's CLS_Channel even when the slot is empty. Only when a
	 * channel is present does it become that channel's control step and get saved through
	 * DBAccess.ModifyChannel; an empty slot returns false.
	 */
	public boolean SetPTZSpeed(int _iSpeed)
	{
		this.m_iPTZSpeed = _iSpeed;
		m_CLSChannel[m_iSelectedView].SetPTZSpeed(m_iPTZSpeed);
		
		int iChannelID = m_ChannelID[m_iSelectedView];
		if(0 > iChannelID)
		{
			return false;
		}
		// The channel ID must be one loaded at construction, otherwise the lookup gives null.
		cls_Channel SelectChannel = m_mapstrChannelIDToCLSChannel.get(String.valueOf(iChannelID));
		SelectChannel.setControlStep(_iSpeed);
		m_mapstrChannelIDToCLSChannel.put(String.valueOf(iChannelID), SelectChannel);
		DBAccess.GetInstance().ModifyChannel(SelectChannel);
		return true;
	}
	
	public int GetPtzSpeed()
	{
		return m_CLSChannel[m_iSelectedView].GetPTZSpeed();
	}
	
	/**
	 * Shows a channel in the selected slot. It always returns true; failures reach the UI only as
	 * messages.
	 */
	public boolean PlaySelctedChannel(int _iChannelID, int _iHostID, VView _viewObject)
	{
		// Stops the slot's current video without logging off, so the host's cached logon ID can
		// still be reused below.
		if(HasSelectVideo())
		{
			StopVideo(false);
		}
		
		// Both IDs must be present in the maps loaded at construction; a missing one gives null,
		// and the name calls that follow then throw.
		cls_Channel SelectChannel = m_mapstrChannelIDToCLSChannel.get(String.valueOf(_iChannelID));
		cls_Host SelectHost = m_mapstrHostIDToCLSHost.get(String.valueOf(_iHostID));
		m_strSelectedDeviceName = SelectHost.getHostName();
		m_strSelectedChannelName = SelectChannel.getChannelName();
		
		m_CLSChannel[m_iSelectedView].SetChannelEntity(SelectChannel);
		m_CLSChannel[m_iSelectedView].SetHostEntity(SelectHost);
		m_ChannelID[m_iSelectedView] = SelectChannel.getChannelID();
		m_CLSChannel[m_iSelectedView].SetStreamNO(SelectChannel.getStreamNo());
		m_CLSChannel[m_iSelectedView].SetPTZSpeed(SelectChannel.getControlStep());
		m_CLSChannel[m_iSelectedView].SetChannelNum(SelectChannel.getChannelNo());
		m_CLSChannel[m_iSelectedView].SetPTZController(SelectChannel.getProtocol() + ",n,8,1");
		m_CLSChannel[m_iSelectedView].SetDeviceAddress();
		m_CLSChannel[m_iSelectedView].SetServerIP(SelectHost.getConnectIP());
		m_CLSChannel[m_iSelectedView].setM_viewObject(_viewObject);
		m_CLSChannel[m_iSelectedView].setPcmAudioTrack(new PCMAudioTrack());
		// Read before LogoffOtherHost; that call skips this host's entry, so the value read here
		// stays current.
		String strLogonID = m_mapstrHostIDToLogID.get(String.valueOf(_iHostID));
		LogoffOtherHost(_iHostID);
		
		// A cached non-negative ID means the host is still logged on, so play starts at once: the
		// slot moves to state 0, or the UI gets arg1 -2.
		if(null != strLogonID && Integer.parseInt(strLogonID) >= 0)
		{
			int iWidth[] = new int[1];
			int iHeight[] = new int[1];
			m_CLSChannel[m_iSelectedView].GetVideoSize(iWidth, iHeight, 0);
			m_CLSChannel[m_iSelectedView].SetLogonID(Integer.parseInt(strLogonID));
			if(m_CLSChannel[m_iSelectedView].StartPlay(m_iSelectedView))
			{
				m_iViewState[m_iSelectedView] = 0;
			}
			else
			{
				Message message = Message.obtain();
				message.arg1 = -2;
				m_ReturnNotes.messageHandler.sendMessage(message);
			}
		}
		else
		{
			// Otherwise it logs on and caches the new ID; play then starts in NetClientMainNotify
			// when the logon notification for that ID arrives. A negative logon result posts arg1
			// -1.
			int iLogonID = m_CLSChannel[m_iSelectedView].Logon();
			if(0 <= iLogonID)
			{
				m_mapstrHostIDToLogID.put(String.valueOf(_iHostID), String.valueOf(iLogonID));
			}
			else
			{
				Message message = Message.obtain();
				message.arg1 = -1;
				m_ReturnNotes.messageHandler.sendMessage(message);
			}	
		}
		
		return true;
	}
	
	/**
	 * There is no range check, so the caller must pass 0..3; the slot selected before the call is
	 * kept in m_iPreSelectView.
	 */
	public boolean SetSelectedView(int _iSelectedView)
	{
		m_iPreSelectView = m_iSelectedView;
		m_iSelectedView = _iSelectedView;
		
		return true;
	}
	
	public int GetSelectedView()
	{
		return m_iSelectedView;
	}
	
	public void SetFullScreenState(boolean _bFullScreen)
	{
		m_bFullScreen = _bFullScreen;
	}
	
    /**
     * _iGroupID is used as a position in m_arrGroup, not as a group ID; the real group ID is read
     * from that entry and stored with the slot's channel. An empty slot does nothing.
     */
    public void AddChannelToGroup(int _iGroupID)
    {
    	if(m_ChannelID[m_iSelectedView] != -1)
    	{
    		DBAccess.GetInstance().AddOneChannel(m_ChannelID[m_iSelectedView], m_arrGroup.get(_iGroupID).getGroupID());
    	}
    }
	
	public boolean IsCurrentHostLogOn()
	{
	    return false;
	}
	
	/**
	 * Passes the switch to OpenAudio or StopAudio and always returns true.
	 */
	public boolean AudioClick(boolean _bSwitch)
	{	    
		if(_bSwitch)
		{
			OpenAudio();
		}
		else
		{
			StopAudio();
		}
	     return true;
	     
	}
	
	
	public int OnPreset(int _iType,int _iValue)
	{
		return 0;
	}
	
	/**
	 * Returns null for an empty slot, so callers must check the result before using it.
	 */
	public CLS_Channel GetCurrentCLS_Channel()
	{
		if(m_ChannelID[m_iSelectedView] < 0) 
		{
			return null;
		}
		else 
		{
			return m_CLSChannel[m_iSelectedView];
		}
	}
	
	
	public boolean SetVideoQulity(int _iQulity)
	{
		return true;
	}
	public boolean SetPresetPara(int _iPreset)
	{
		m_CLSChannel[m_iSelectedView].setM_iPreset(_iPreset);
		return true;
	}
	
	public boolean ControlPTZ(int _iActionType)
	{
		return m_CLSChannel[m_iSelectedView].PTZControl(_iActionType);
	}
	
	/**
	 * The slot is cleared only when StopPlay succeeds; on failure its channel ID and state are
	 * left as they were and false is returned. Logoff runs only when asked, and only after the
	 * slot is cleared.
	 */
	public boolean StopVideo(boolean _blLogoff)
	{
		if(m_CLSChannel[m_iSelectedView].StopPlay())
		{
			System.out.println("---------------Stop Video Success!----------------");
			m_ChannelID[m_iSelectedView] = -1;
			m_iViewState[m_iSelectedView] = -1;
			if(_blLogoff)
			{
				Logoff();
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Builds a nine-value command from a tapped point in the full view and sends it through the
	 * slot's PTZ3DControl on the channel's COM number. _iFullWidth and _iFullHeight must be at
	 * least 2, because half of each is used as a divisor.
	 */
	public boolean Device3DCtrl(int _iNewCenterX, int _iNewCenterY, int _iFullWidth, int _iFullHeight, int _iOrientation)
	{
		int iTempAddress = m_CLSChannel[m_iSelectedView].GetDeviceAddress();
		int iPosX = _iNewCenterX, iPosY = _iNewCenterY;
		
		int iFlag_T = 1, iFlag_W = 0, iFlag_Up = 0, iFlag_Dn = 0, iFlag_L = 0, iFlag_R = 0;
		
		if( 1 == _iOrientation )
		{
			iFlag_T = 1; 
			iFlag_W = 0;
		}
		else
		{
			iFlag_T = 0; 
			iFlag_W = 1;
		}
		
		// A point exactly on a centre line counts as right, or down for the vertical test.
		if( iPosX < _iFullWidth/2 )
		{
			iFlag_L = 1; 
			iFlag_R = 0;
		}
		else
		{
			iFlag_L = 0; 
			iFlag_R = 1;
		}
		
		if( iPosY < _iFullHeight/2 )
		{
			iFlag_Up = 1; 
			iFlag_Dn = 0;
		}
		else
		{
			iFlag_Up = 0; 
			iFlag_Dn = 1;
		}               
		
		// 3D positioning command: header, address, direction flags, offsets and checksum
		int[] DecBuf = new int[9];
	
		DecBuf[0] = 0xF6;
		DecBuf[1] = 8;
		DecBuf[2] = iTempAddress;
		DecBuf[3] = 0x52;
		// Each flag takes one bit: R 1, L 2, Up 4, Dn 8, W 0x10, T 0x20. For example, orientation
		// 1 with a tap in the upper left gives 2 + 4 + 0x20 = 38.
		DecBuf[4] =	iFlag_L*2+iFlag_R + iFlag_Up*4+ iFlag_Dn*8 + iFlag_W*0x10+iFlag_T*0x20;
		// Distance from the centre, scaled so the half-width maps to 63, using integer division:
		// width 800 and x 100 give 300 * 63 / 400 = 47.
		DecBuf[5] = Math.abs(iPosX - _iFullWidth/2)* 63/(_iFullWidth/2);
		DecBuf[6] = Math.abs(iPosY - _iFullHeight/2) * 63/(_iFullHeight/2);
		// Evaluates to 15 for any non-zero width, because the width cancels out.
		DecBuf[7] = _iFullWidth * 15/ _iFullWidth;
		// Sum of entries 1 through 7, kept to its low seven bits; entry 0 is not part of the sum.
		DecBuf[8] = (DecBuf[1]+DecBuf[2]+DecBuf[3]+DecBuf[4]+DecBuf[5]+DecBuf[6]+DecBuf[7]) & 0x7F;
		
		int iTempComPort = m_CLSChannel[m_iSelectedView].GetChannelEntity().getComNumber();
		return m_CLSChannel[m_iSelectedView].PTZ3DControl(DecBuf, DecBuf.length, iTempComPort);
	}
	/**
	 * Logs off the slot's host only when the slot holds a logon ID, then marks that host "-1" in
	 * the cache, keyed by the host ID of the slot's channel entity. It always returns true.
	 */
	public boolean Logoff()
	{
		if(m_CLSChannel[m_iSelectedView].GetLogonID() >= 0)
		{
			m_CLSChannel[m_iSelectedView].LogOff();
			m_mapstrHostIDToLogID.put(String.valueOf(m_CLSChannel[m_iSelectedView].GetChannelEntity().getHostID()), "-1");
			m_CLSChannel[m_iSelectedView].SetLogonID(-1);
		}
		
		return true;
	}
	
    /**
     * Logs off every cached host other than _iHostID that still has a non-negative logon ID, marks
     * each one "-1" and pauses 100 ms after each logoff. The map keys must parse as integers.
     */
    public boolean LogoffOtherHost(int _iHostID)
    {
	    Iterator<Map.Entry<String, String>> iter = m_mapstrHostIDToLogID.entrySet().iterator();
	    while (iter.hasNext())
	    {
	    	Map.Entry<String, String> entry = iter.next();
	    	String strTemp = entry.getKey();
	    	if(Integer.parseInt(strTemp) == _iHostID)
	    	{
	    		//该主机不用注销
	    	}
	    	else
	    	{
	    		String strTemp1 = entry.getValue();
	    		int iLogID = Integer.parseInt(strTemp1);
	    		if(iLogID >= 0)
	    		{ 
	    			NvssdkAPI.GetInstance().NetClient_Logoff(iLogID);
	    			// Writing through the entry changes only the value, not the map's structure,
	    			// so the iterator stays valid.
	    			entry.setValue("-1");
					try {
						Thread.sleep(100, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	    		}
	    	}
	    }
	    return true;
    }
	
	/**
	 * OpenAudio and StopAudio pass 1 and 0 to the SDK audio control, then play or stop the slot's
	 * PCMAudioTrack. That track is set only by PlaySelctedChannel, so a channel must have been
	 * played in the slot first.
	 */
	public boolean OpenAudio()
	{
		NvssdkAPI.GetInstance().NetClient_audio_control(1);
		m_CLSChannel[m_iSelectedView].getPcmAudioTrack().PlayAudio();
	
	     return true;
	}
	public boolean StopAudio(){
		
		NvssdkAPI.GetInstance().NetClient_audio_control(0);
		m_CLSChannel[m_iSelectedView].getPcmAudioTrack().StopAudio();
		return true;
	}
	
	
	/**
	 * ZoomBig and ControlZoomBig both call SetScale on the view when given false; when given true
	 * they apply scale 1.0 and 0.3 respectively.
	 */
	public boolean ZoomBig(boolean type){
		if(type)
			m_CLSChannel[m_iSelectedView].getM_viewObject().SetBigScale(1.0f);
		else 
			m_CLSChannel[m_iSelectedView].getM_viewObject().SetScale();
		return true;
	  }
	
	public boolean SetZoomBig(int MoveWidth,int MoveHeight)
	{
		m_CLSChannel[m_iSelectedView].getM_viewObject().SetZoomBig(MoveWidth, MoveHeight);
		
		return true;
	}
	public boolean ControlZoomBig(boolean type){
		if(type)
			m_CLSChannel[m_iSelectedView].getM_viewObject().SetBigScale(0.3f);
		else 
			m_CLSChannel[m_iSelectedView].getM_viewObject().SetScale();
		return true;
	}
	
	public boolean SetBigScale(float scale)
	{
		m_CLSChannel[m_iSelectedView].getM_viewObject().SetBigScale(scale);
		return true;
	}
	
	public boolean GetCapture()
	{		
		return m_CLSChannel[m_iSelectedView].CapturePicture();
	}

	public void SetViewSize(int _iFullWidth,int _iFullHeight,int _iBodyHeight,int _iNormalWidth,int _iNormalHeight)
	{
		m_clsViewSize.m_iFullWidth = _iFullWidth;
		m_clsViewSize.m_iFullHeight = _iFullHeight;
		m_clsViewSize.m_iBodyHeight = _iBodyHeight;
		m_clsViewSize.m_iNormalWidth = _iNormalWidth;
		m_clsViewSize.m_iNormalHeight = _iNormalHeight;
	}

	/**
	 * Every branch acts only on the selected slot. Apart from the turn-mode case below, each
	 * branch ignores notifications whose logon ID differs from that slot's.
	 */
	public void NetClientMainNotify(int _iLogonID, int _iWparam, int _iLParam)
	{
		System.out.println("--LogonID----:" + _iLogonID + "--Wparam:" + _iWparam +  "--iLParam:" + _iLParam);

		// In turn mode the logon-ID check is skipped and the slot takes the notified ID. A slot
		// already in state 1 is re-bound to its view with the current video size. Otherwise
		// StartPlay runs, giving state 0 with arg1 0, or arg1 -2.
		if(_iWparam == 7 && _iLParam == 0)
		{
			if (!(m_CLSChannel[m_iSelectedView].IsTurnMode()))
			{
				if (_iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
				{
					System.out.println("----------------m_CLSChannel[m_iSelectedView].GetulID() = ---------------" + m_CLSChannel[m_iSelectedView].GetulID());
					return;
				}
			}
			
			m_CLSChannel[m_iSelectedView].SetLogonID(_iLogonID);
			
			if(HasPlayed())
			{
				int iWidth[] = new int[1];
				int iHeight[] = new int[1];
				NvssdkAPI.GetInstance().NetClient_GetVideoSize(_iLogonID, m_CLSChannel[m_iSelectedView].GetChannelNum(), iWidth, iHeight, m_CLSChannel[m_iSelectedView].GetChannelEntity().getStreamNo());
	    		m_CLSChannel[m_iSelectedView].getM_viewObject().SetRealVideoSize(iWidth[0], iHeight[0]);
	    		
	    		System.out.println("----------------m_CLSChannel[m_iSelectedView].GetulID() = ---------------" + m_CLSChannel[m_iSelectedView].GetulID());
				NvssdkAPI.GetInstance().SetHandle(0, m_CLSChannel[m_iSelectedView].GetulID(), m_CLSChannel[m_iSelectedView].getM_viewObject(), m_CLSChannel[m_iSelectedView].getM_viewObject().mPixel);
			}
			else
			{
				if(!m_CLSChannel[m_iSelectedView].StartPlay(m_iSelectedView))
				{
			        Message message = Message.obtain();
			        message.arg1 = -2;
			        m_ReturnNotes.messageHandler.sendMessage(message);
				}
				else
				{
					m_iViewState[m_iSelectedView] = 0;
					Message message = Message.obtain();
			        message.arg1 = 0;
			        m_ReturnNotes.messageHandler.sendMessage(message);			
				}
			}
		}
		else if(_iWparam == 2 && _iLParam == 0)
		{
			if(_iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
			{
				return;
			}
			System.out.println("---------------Server Reset !--------------------");
			m_CLSChannel[m_iSelectedView].ServerReset();
			// Returning to state 0 means the next wParam 8 notification takes the non-played
			// branch and starts play again.
			m_iViewState[m_iSelectedView] = 0;
		}
		else if(_iWparam == 7 && _iLParam == 4)
		{
			if(_iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
			{
				return;
			}
			m_CLSChannel[m_iSelectedView].SetLogonID(-1);
	        Message message = Message.obtain();
	        message.arg1 = -1;
	        m_ReturnNotes.messageHandler.sendMessage(message);
		}
		else if(_iWparam == 7 && _iLParam == 5)
		{
			if(_iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID())
			{
				return;
			}
			m_CLSChannel[m_iSelectedView].SetLogonID(-1);
	        Message message = Message.obtain();
	        message.arg1 = -3;
	        m_ReturnNotes.messageHandler.sendMessage(message);
		}
		else if ( _iWparam == 8 )
		{
			int iVideoSizeLevel[] = new int[1];
			int iWidth[] = new int[1];
			int iHeight[] = new int[1];
			if ( _iLogonID != m_CLSChannel[m_iSelectedView].GetLogonID() )
			{
				return;
			}

			// In state 1 the size reported by the SDK is compared with the view's. On a change the
			// slot is stopped, paused for 100 ms and restarted, ending in state 0 with arg1 0, or
			// state -1 with arg1 -2. An unchanged size does nothing.
			if(HasPlayed())
			{
				NvssdkAPI.GetInstance().NetClient_GetVideoSize(_iLogonID, m_CLSChannel[m_iSelectedView].GetChannelNum(), iWidth, iHeight, m_CLSChannel[m_iSelectedView].GetChannelEntity().getStreamNo());
				
				if(!(m_CLSChannel[m_iSelectedView].getM_viewObject().IsEqualVideoSize(iWidth[0], iHeight[0])))
				{
					if(m_CLSChannel[m_iSelectedView].StopPlay())
					{
						m_iViewState[m_iSelectedView] = -1;
					}
					try {
						Thread.sleep(100, 0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					if(!m_CLSChannel[m_iSelectedView].StartPlay(m_iSelectedView))
					{
						m_iViewState[m_iSelectedView] = -1;
				        Message message = Message.obtain();
				        message.arg1 = -2;
				        m_ReturnNotes.messageHandler.sendMessage(message);
					}
					else
					{
						m_iViewState[m_iSelectedView] = 0;
				        Message message = Message.obtain();
						message.arg1 = 0;			
				        m_ReturnNotes.messageHandler.sendMessage(message);
					}
				}
			}
			else
			{
				System.out.println("----_iWparam == 8-------  _iLogonID = " + _iLogonID + "  m_CLSChannel[m_iSelectedView].GetLogonID()" +m_CLSChannel[m_iSelectedView].GetLogonID());
				// Otherwise the view receives the real video size and the SDK handle. Only a
				// SetHandle result of 1 goes on to bind audio and call NetClient_StartPlay, and a
				// 0 result from that call marks state 1. Arg1 1 is posted on every path through
				// here, and audio opens when the registered view reports volume on.
				NvssdkAPI.GetInstance().NetClient_GetVideoSize(_iLogonID, m_CLSChannel[m_iSelectedView].GetChannelNum(), iWidth, iHeight, m_CLSChannel[m_iSelectedView].GetChannelEntity().getStreamNo());
				NvssdkAPI.GetInstance().NetClient_GetVideoSizeEx(_iLogonID, m_CLSChannel[m_iSelectedView].GetChannelNum(),iVideoSizeLevel, m_CLSChannel[m_iSelectedView].GetChannelEntity().getStreamNo());
				
	    		m_CLSChannel[m_iSelectedView].getM_viewObject().SetRealVideoSize(iWidth[0], iHeight[0]);
	    		int iPlayHandle = NvssdkAPI.GetInstance().SetHandle(0, m_CLSChannel[m_iSelectedView].GetulID(), m_CLSChannel[m_iSelectedView].getM_viewObject(), m_CLSChannel[m_iSelectedView].getM_viewObject().mPixel);
	    		if(iPlayHandle == 1)
	    		{
		    		PCMAudioTrack audioTrack=  m_CLSChannel[m_iSelectedView].getPcmAudioTrack();
		    		NvssdkAPI.GetInstance().SetAudioHandle(audioTrack,  audioTrack.m_audio_bytes);
		    		NvssdkAPI.GetInstance().NetClient_show_rate(m_iSelectedView,15);
					if(NvssdkAPI.GetInstance().NetClient_StartPlay(m_CLSChannel[m_iSelectedView].GetulID(), m_iSelectedView, m_Rect, 0) != 0)
					{
						System.out.println("----------------NetClient_StartPlay Error--------------------");
					}
					else
					{
						System.out.println("----------------NetClient_StartPlay Success--------------------");
						m_iViewState[m_iSelectedView] = 1;
					}
	    		}
	    		else
	    		{
	    			System.out.println("----------------NetClient_SetHandle Error--------------------");
	    		}
		        Message message = Message.obtain();
		        message.arg1 = 1;
		        m_ReturnNotes.messageHandler.sendMessage(message);
		    	if(m_ReturnNotes.getM_bHasVolume())
		    	{
		    		OpenAudio();
		    	}
			}
		}
		
		return;
	}
	
	/**
	 * These notification methods receive their arguments and change no controller state.
	 */
	public void NetClientProxyNotify(int _ulLogonID, int _iCmdKey,
			String _strData, int _iLen) {

	}

	public void NetClientAlarmNotify(int _ulLogonID, int _iChan,
			int _iAlarmState, int _iAlarmType) {
		
	}

	public void NetClientParamChangeNotify(int _ulLogonID, int _iChan,
			int _itype, int[] _iAlarmType) {
		
	}

	public void NetClientComRecvNotify(int _ulLogonID, int _iComNo,
			double _dLon, double _dLat, double _dSpeed, String _strTimeCur) {
		
	}
	
}
