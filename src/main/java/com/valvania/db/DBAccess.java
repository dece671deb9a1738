/*
 * Wraps one SQLite database file in a process-wide singleton. GetInstance creates the object on
 * its first call, the constructor opens or creates the file, and initEntity then gives the same
 * handle to one DAO per entity type. Nearly every public method forwards to one of those DAOs,
 * passing a caller-supplied entity or list that the DAO fills or reads, and returns the DAO's
 * boolean result. A few methods add logic of their own: host insertion checks the name first,
 * group lookups join link rows to channel rows, and batch link insertion stops at the first
 * failure.
 */
package com.valvania.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_ChannelGroup;
import com.valvania.entity.cls_Channel_Host;
import com.valvania.entity.cls_Config;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;
import com.valvania.entity.cls_LocalSet;
import com.valvania.entity.cls_Transport;
import com.valvania.entity.cls_User;
import com.valvania.entityDAO.cls_ChannelDAO;
import com.valvania.entityDAO.cls_ChannelGroupDAO;
import com.valvania.entityDAO.cls_ConfigDAO;
import com.valvania.entityDAO.cls_GroupDAO;
import com.valvania.entityDAO.cls_HostDAO;
import com.valvania.entityDAO.cls_LocalSetDAO;
import com.valvania.entityDAO.cls_TransportDAO;
import com.valvania.entityDAO.cls_UserDAO;
import com.valvania.entityDAO.cls_ViewDAO;

import java.util.ArrayList;
import java.util.Iterator;

public class DBAccess
{
	/**
	 * Set lazily by GetInstance and never reset, so after close() callers keep getting this same
	 * object with its closed handle.
	 */
	private static DBAccess dbAccess = null;
	
	/**
	 * Stays null if opening fails; once open, it is the single handle shared by every DAO field
	 * below.
	 */
	private SQLiteDatabase m_MyDB = null;//声明对象
	/**
	 * Environment.getDataDirectory() is normally "/data", giving
	 * "/data/data/com.valvania.show/EasyMobil.db" as the full file path.
	 */
	private final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/com.valvania.show/" ;
	private final String DATABASE_FILENAME = "EasyMobil.db";
	
	public static DBAccess GetInstance()
	{
		if(dbAccess == null)
		{
			dbAccess = new DBAccess();
		}
		
		return dbAccess;
	}

	
	
	private DBAccess()
	{
		open();
	}
	
    /**
     * If openOrCreateDatabase throws SQLiteException, this returns false before initEntity runs,
     * leaving m_MyDB and every DAO field null. The constructor discards the result, so a later
     * DBIsOpen or any DAO-backed method then throws NullPointerException.
     */
    private boolean open() 
    {
    	boolean bResult = true ;
		m_MyDB = null;
		
		try {
			String databaseFilename = DATABASE_PATH + DATABASE_FILENAME; 
			// The null cursor factory selects SQLite's default cursors, and the file is created if
			// it does not exist yet.
			m_MyDB = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);//如果没有就创建
		} catch (SQLiteException e) {
			bResult = false;
			return bResult;
		}

        initEntity();
        
		return bResult;
    }
    
    /******************* open function begin ************/
	//判断是否打开
    public boolean DBIsOpen()
    {
    	// Reports false after close(), because the handle object is kept and only its connection
    	// is closed.
    	return (m_MyDB.isOpen());
    }
	
	
	//Host
	//查看Host名是否存在
	public boolean IsHostExist(String _strHostName)
	{
		return m_HostDAO.IsHostNameExist(_strHostName);
	}

	//检查IP和Port是否存在
	public boolean IsDeviceIPExist(String _strDeviceIP, int _iDevicePort)
	{
		return m_HostDAO.IsDeviceIPExist(_strDeviceIP, _iDevicePort);
	}
	
	public boolean IsDeviceIDExist(String _strDeviceID)
	{
		return m_HostDAO.IsDeviceIDExist(_strDeviceID);
	}

	//通过HostName获取设备信息
	public boolean GetHostInfoByName(String _strHostName, cls_Host _clsHost)
	{
		return m_HostDAO.GetHost(_strHostName, _clsHost);
	}

	//通过HostID获取设备信息
	public boolean GetHostInfoByID(int _iHostID, cls_Host _clsHost)
	{
		return m_HostDAO.GetHost(_iHostID, _clsHost);
	}
	
	/**
	 * A null list is rejected here with false instead of being passed to the DAO; a non-null list
	 * is handed to GetAllHost to fill.
	 */
	public boolean GetAllHostInfo(ArrayList<cls_Host> _arrHost)
	{
		boolean bResult = false;
		
		if(_arrHost == null)
		{
			return bResult;
		}
		
		bResult = m_HostDAO.GetAllHost(_arrHost);
		
		return bResult;
	}
	
	//插入一条设备信息
	public boolean AddHostInfo(cls_Host _clsHost)
	{
		// IsExist returns an int, and only 0 lets the insert go ahead; any other value returns
		// false without writing. toString() is called on getHostName(), so the host name must be
		// set, or a NullPointerException is thrown.
		if(m_HostDAO.IsExist(_clsHost.getHostName().toString()) == 0)
		{
			return m_HostDAO.InsertHost(_clsHost);	
		}
		
		return false;
	}
	
	//修改一条设备信息
	public boolean ModifyHostInfo(cls_Host _clsHost)
	{
		return m_HostDAO.UpdateHost(_clsHost);
	}
	
	public boolean DeleteHostInfo(String _strHostName)
	{
		return m_HostDAO.DeleteHost(_strHostName);
	}
	
	//Channel
	public boolean GetChannelByChannelID(int _iChannelID, cls_Channel _clsChannel)
	{
		return m_ChannelDAO.GetChannelByID(_iChannelID, _clsChannel);
	}
	
	public boolean GetChannelByHostID(int _iHostID, cls_Channel _clsChannel)
	{
		return m_ChannelDAO.GetChannelByHostID(_iHostID, _clsChannel);
	}
	
	public boolean GetAllChannelByHostID(int _iHostID, ArrayList<cls_Channel> _clsChannelList)
	{
		return m_ChannelDAO.GetAllChannelByHostID(_iHostID, _clsChannelList);
	}
	
	public boolean GetAllChannel(ArrayList<cls_Channel> _clsChannelList)
	{
		return m_ChannelDAO.GetAllChannel(_clsChannelList);
	}
	
	public boolean ModifyChannel(cls_Channel _clsChannel)
	{
		return m_ChannelDAO.UpdateChannel(_clsChannel);
	}
	
	public boolean ModifyStreamNO(int _iStreamNO, int _iChannelID)
	{
		return m_ChannelDAO.UpdateStreamNO(_iStreamNO, _iChannelID);
	}
	
	public boolean IsChannelExist(String _strChannelName,int _iHostID)
	{
		return m_ChannelDAO.IsExist(_strChannelName,_iHostID);
	}
	
	public boolean AddChannel(cls_Channel _clsChannel)
	{
		return m_ChannelDAO.InsertChannel(_clsChannel);
	}

	//登录信息
	public boolean GetUserInfo(cls_User _clsUser)
	{
		return m_UserDAO.GetUserInfo(_clsUser);
	}
	
	public boolean SearchLoclSet(cls_LocalSet _clsLocalSet)
	{
		return m_LocalSetDAO.SearchLoclSet(_clsLocalSet);
	}
	
	public boolean UpdateLocalSetInfo(cls_LocalSet _clsLocalSet)
	{
		return m_LocalSetDAO.UpdateLocalSetInfo(_clsLocalSet);
	}
	
	public boolean SetUserInfo(cls_User _clsUser)
	{
		return m_UserDAO.UpdateUserInfo(_clsUser);
	}
	
	public boolean ChangtoNotFirstLogin()
	{
		return m_UserDAO.ChangeToNotFirstLogin();
	}
	
	/**
	 * Builds a fresh cls_LocalSet from the two values and writes it the same way
	 * UpdateLocalSetInfo does; for example, LocalSetInfo(1, 0) writes iRemember 1 and iDormant 0.
	 */
	public boolean LocalSetInfo(int iRemember,int iDormant)
	{
		cls_LocalSet _clsLocalSet = new cls_LocalSet();
		_clsLocalSet.setiRemember(iRemember);
		_clsLocalSet.setiDormant(iDormant);
		return m_LocalSetDAO.UpdateLocalSetInfo(_clsLocalSet);
	}
	
	//Config
	public boolean GetConfigInfo(cls_Config _clsConfig)
	{
		return m_ConfigDAO.GetConfig(_clsConfig);
	}
	
	public boolean ModifyConfig(cls_Config _clsConfig)
	{
		return m_ConfigDAO.UpdateConfig(_clsConfig);
	}
	
	/////Group/////
	public boolean GetGroupInfoByParent(int _iParentID, ArrayList<cls_Group> _arrGourpList)
	{
		return m_GroupDAO.GetGroupByParentID(_iParentID, _arrGourpList);
	}

	public boolean GetAllGroup(ArrayList<cls_Group> _arrGourpList)
	{
		return m_GroupDAO.GetAllGroup(_arrGourpList);
	}

	public boolean AddGroup(cls_Group _clsGroup)
	{
		return m_GroupDAO.InsertGroup(_clsGroup);
	}
	
	public boolean ModifyGroupInfo(cls_Group _clsGroup)
	{
		return m_GroupDAO.UpdateGroup(_clsGroup);
	}
	
	public boolean DeleteGroupByGroupID(int _iGroupID)
	{
		return m_GroupDAO.DeleteGroup(_iGroupID);
	}
	
	public boolean GroupNameIsExist(String _strGroupName)
	{
		return m_GroupDAO.GroupNameIsExist(_strGroupName);
	}
	
	//ChannelGroup
	public boolean GetAllChannelOfGroup(int _iGroupID, ArrayList<cls_Channel> _arrChannelList)
	{
		//首先根据GroupID来读取到所有的ChannelID
		boolean bResult = false;
		// The group's link rows are read first; a null result leaves the output list untouched and
		// returns false.
		ArrayList<cls_ChannelGroup> arrChannelGroup = m_ChannelGroupDAO.GetChannelGroup(_iGroupID);
		if(arrChannelGroup != null)
		{
			Iterator<cls_ChannelGroup> it = arrChannelGroup.iterator();
			
			// An empty link list also returns false. Once at least one link exists, the result is
			// true even if no channel was added. Entries are appended, and the caller's list is
			// never cleared. Example: links to channels 5 and 7, with channel 7 gone, add one
			// cls_Channel and return true.
			if(it.hasNext())
			{
				do
				{
					// A new object is needed for each link because each one may be stored in the
					// output list.
					cls_Channel TempChannel = new cls_Channel();
					// A link whose channel is missing, or whose lookup fails, adds no entry.
					int iChannelID = it.next().getChannelID();
					if(m_ChannelDAO.GetChannelByID(iChannelID, TempChannel) && TempChannel.getChannelID() == iChannelID)
					{
						_arrChannelList.add(TempChannel);
					}
					
				}while(it.hasNext());
				bResult = true;
			}
		}
		
		return bResult;
	}
	
	/**
	 * The argument order is swapped: channel comes first here, but the group comes first in the
	 * DAO call.
	 */
	public boolean AddOneChannel(int _iChannelID, int _iGroupID)
	{
		return m_ChannelGroupDAO.InsertChannelGroup(_iGroupID, _iChannelID);
	}
	
	/**
	 * Links are inserted one at a time, and the loop stops at the first failure; links already
	 * inserted are kept. Example: IDs {3, 4, 5} where inserting 4 fails leaves 3 linked, never
	 * tries 5, and returns false. An empty array returns true.
	 */
	public boolean AddChannels(int []_arrChannelID, int _iGroupID)
	{
		boolean bResult = true;
		for(int i = 0; i < _arrChannelID.length; i++)
		{
			bResult = m_ChannelGroupDAO.InsertChannelGroup(_iGroupID, _arrChannelID[i]);
			if(bResult == false)
			{
				break;
			}
		}
		
		return bResult;
	}
	
	public boolean DeleteOneChannel(int _iChannelID, int _iGroupID)
	{
		return m_ChannelGroupDAO.DeleteChannelGroup(_iGroupID, _iChannelID);
	}
	
	///View///
	public boolean GetChannelToHost(ArrayList<cls_Channel_Host> _clsChannelToHost)
	{
		return m_ViewDAO.GetChannelToHost(_clsChannelToHost);
	}
	
	
	///Transport///
	public boolean GetCommendSetting(cls_Transport _clsTransport)
	{
		// Reads the transport record selected by the fixed key 1; the mode getters below pass 2
		// and 3 in the same way.
		return m_TransportDAO.GetTransportInfo(1, _clsTransport);
	}
	
	public boolean GetMode1Setting(cls_Transport _clsTransport)
	{
		return m_TransportDAO.GetTransportInfo(2, _clsTransport);
	}
	
	public boolean SetMode1Setting(cls_Transport _clsTransport)
	{
		// Unlike the getters, no key is passed: SetMode1Setting and SetMode2Setting make the same
		// call, so the record written is chosen only by the object given.
		return m_TransportDAO.UpdateTransportInfo(_clsTransport);
	}
	
	public boolean GetMode2Setting(cls_Transport _clsTransport)
	{
		return m_TransportDAO.GetTransportInfo(3, _clsTransport);
	}
	
	public boolean SetMode2Setting(cls_Transport _clsTransport)
	{
		return m_TransportDAO.UpdateTransportInfo(_clsTransport);
	}
	
	
    /******************* open function end ************/

    public void close() 
    {
        // Closes the handle that every DAO holds. Nothing here reopens it, and GetInstance keeps
        // returning this instance.
        m_MyDB.close();
    }
	
	
	/*************Entity****************/
	//Channel
	private cls_ChannelDAO m_ChannelDAO;
	//ChannelGroup
	private cls_ChannelGroupDAO m_ChannelGroupDAO;
	//Config
	private cls_ConfigDAO m_ConfigDAO;
	//Group
	private cls_GroupDAO m_GroupDAO;
	//Host
	private cls_HostDAO m_HostDAO;
	//LocalSetting
	private cls_LocalSetDAO m_LocalSetDAO;
	//Transport
	private cls_TransportDAO m_TransportDAO;
	//User
    private cls_UserDAO m_UserDAO;
    //View
    private cls_ViewDAO m_ViewDAO;
    
    /**
     * Runs only after a successful open. All nine DAOs receive the same m_MyDB reference, so they
     * share one connection.
     */
    private void initEntity()
    {
    	m_ChannelDAO = new cls_ChannelDAO(m_MyDB);
    	m_ChannelGroupDAO = new cls_ChannelGroupDAO(m_MyDB);
    	m_ConfigDAO = new cls_ConfigDAO(m_MyDB);
    	m_GroupDAO = new cls_GroupDAO(m_MyDB);
    	m_HostDAO = new cls_HostDAO(m_MyDB);
    	m_TransportDAO = new cls_TransportDAO(m_MyDB);
    	m_UserDAO = new cls_UserDAO(m_MyDB);
    	m_ViewDAO = new cls_ViewDAO(m_MyDB);
    	m_LocalSetDAO = new cls_LocalSetDAO(m_MyDB);
    	
    }
}
