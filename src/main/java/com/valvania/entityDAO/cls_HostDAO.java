/*
 * Reads and writes TAB_HOST rows through the SQLiteDatabase given to the constructor, mapping the
 * ten columns to and from cls_Host objects. The existence checks count the rows a query returns
 * and close their cursor at once. GetHost calls Search to fill the shared cursor and then SetHost
 * to copy it into the caller's object, so those two private steps must run in that order.
 * GetAllHost instead builds a new cls_Host for each row and appends it to the caller's list.
 * Writes bind text fields as parameters and put numeric fields straight into the SQL text,
 * catching SQL errors and returning false.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Host;

import java.util.ArrayList;

/**
 * Data access for TAB_HOST. Search and SetHost share the single cursor m_curResult, which each
 * lookup closes once it has read it.
 */
public class cls_HostDAO extends Activity {

	private SQLiteDatabase m_MyDB; 			//数据库连接
	private Cursor m_curResult;    			//数据库记录查询结果集
	@SuppressWarnings("unused")
	private cls_Host m_clsHost;				//Host类实体

	/**
	 * cls_HostDAO的初始化构造函数
	 * @param _sqlMyDB 需要使用的数据库
	 */
	public cls_HostDAO(SQLiteDatabase _sqlMyDB)
	{
		// Search and GetAllHost test this for null and return false; the other methods call it
		// directly.
		m_MyDB = _sqlMyDB;
		m_clsHost = new cls_Host();		
	}
	
	/**
	 * 查询该主机名的记录数
	 * @param _strHostName 主机名
	 * @return 0为不存在，1为存在一条，2为存在多条，-1为出错
	 */
	public int IsExist(String _strHostName)
	{
		// Starting at 0 means a null cursor and an empty result both report "not present".
		int iResultFlag = 0;
		Cursor Tempcur;
		int iCount = 0;
		String strSQL = "select * from TAB_HOST where S_HOSTNAME = ?";
		try
		{
			// String.valueOf turns a null name into the text "null", so the query then matches a
			// host stored under that text rather than binding SQL NULL.
			Tempcur = m_MyDB.rawQuery(strSQL, new String[] { String.valueOf(_strHostName) });
			if (Tempcur != null)
			{
				iCount = Tempcur.getCount();
				Tempcur.close();
			}
			
			// Worked example: three matching rows give iCount 3 and flag 2; one row gives flag 1;
			// none leaves 0.
			if (iCount > 0)
			{
				if (iCount > 1)
				{
					iResultFlag = 2;
				}
				else
				{
					iResultFlag = 1;
				}
			}
		}
		catch (SQLException sqle)
		{
			// Only an SQLException maps to -1; other exceptions propagate to the caller.
			iResultFlag = -1;
		}
		return iResultFlag;				
	}	
	
	/**
	 * 查询记录
	 * @param _strSQL SQL语句
	 * @param _arrArgs SQL语句的参数
	 * @return TRUE为可以查询，FALSE为出错
	 */
	private boolean Search(String _strSQL, String[] _arrArgs)
	{
		boolean bolResultFlag = false;
		
		// A null statement returns false before the previous cursor is touched.
		if (_strSQL == null)
		{
			return bolResultFlag;
		}
		
		// Closing the earlier result first keeps at most one shared cursor open; if the query
		// below throws, m_curResult still points at the closed cursor and false is returned, so
		// callers read it only on true.
		if (m_curResult != null)
		{
			m_curResult.close();
		}
		
		if (m_MyDB != null)
		{
			try
			{
				m_curResult = m_MyDB.rawQuery(_strSQL, _arrArgs);
				bolResultFlag = true;
			}
			catch (SQLException sqle)
			{
				
			}
		}
		
		return bolResultFlag;
	}

	/**
	 * 从数据库中查询该主机名的资料是否存在
	 * @param _strHostName 主机名
	 * @return TRUE为存在，FALSE为不存在
	 */
	public boolean IsHostNameExist(String _strHostName)
	{
		boolean bolResultFlag = false;
		String strSQL = "select * from TAB_HOST where S_HOSTNAME = ?";
		if (!Search(strSQL, new String[] { String.valueOf(_strHostName) }))
		{
			return bolResultFlag;
		}
		
		// The count is taken before closing, because the cursor can no longer be read afterwards.
		int iCount = m_curResult.getCount();
		m_curResult.close();
		if (iCount > 0)
		{
			bolResultFlag = true;
		}
		else
		{
			bolResultFlag = false;			
		}
		
		return bolResultFlag;
	}
	
	/**
	 * 从数据库中查找设备IP、设备端口存在
	 * @param _strDeviceIP 设备IP
	 * @param _iDevicePort 设备端口
	 * @return TRUE为存在，FALSE为不存在
	 */
	public boolean IsDeviceIPExist(String _strDeviceIP, int _iDevicePort)
	{
		boolean bolResultFlag = false;
		// The IP is bound as a parameter while the port is written into the text, so port 8000
		// gives "... and I_CONNECTPORT = 8000"; a row must match both to count.
		String strSQL = "select * from TAB_HOST where S_CONNECTIP = ? " +
							"and I_CONNECTPORT = " + _iDevicePort;
		Cursor TempCur;
		try
		{
			TempCur = m_MyDB.rawQuery(strSQL, new String[] { String.valueOf(_strDeviceIP) });
			// A null cursor is treated as "not present" rather than as an error.
			if (TempCur == null)
			{
				return bolResultFlag;
			}
		}
		catch (SQLException sqle)
		{
			return bolResultFlag;
		}
		
		// TempCur is assigned here, because every failing path above has already returned.
		int iCount= TempCur.getCount();
		TempCur.close();
		if (iCount > 0)
		{
			bolResultFlag = true;
		}
		else
		{
			bolResultFlag = false;			
		}
		
		return bolResultFlag;
	}
	
	/**
	 * 从数据库中查找该设备ID的数据是否存在
	 * @param _strDeviceID 设备ID
	 * @return TRUE为存在，FALSE为不存在
	 */
	public boolean IsDeviceIDExist(String _strDeviceID)
	{
		boolean bolResultFlag = false;
		// Same count-then-close pattern as IsDeviceIPExist, keyed on the device ID only.
		String strSQL = "select * from TAB_HOST where S_DEVICEID = ?";
		Cursor TempCur;
		try
		{
			TempCur = m_MyDB.rawQuery(strSQL, new String[] { String.valueOf(_strDeviceID) });
			if (TempCur == null)
			{
				return bolResultFlag;
			}
		}
		catch (SQLException sqle)
		{
			return bolResultFlag;
		}
		
		int iCount= TempCur.getCount();
		TempCur.close();
		if (iCount > 0)
		{
			bolResultFlag = true;
		}
		else
		{
			bolResultFlag = false;			
		}
		
		return bolResultFlag;
	}
	
	/**
	 * 从光标中获招查询后的结果，并赋值Host类实体
	 * @param _clsHost Host类
	 * @return TRUE为可以查询，FALSE为出错
	 */
	private boolean SetHost(cls_Host _clsHost)
	{
		boolean bolResultFlag = false;		
		
		if (m_curResult != null)
		{
			// Column positions are looked up once by name, so the loop does not depend on the
			// table's column order.
			int iNumConType = m_curResult.getColumnIndex("I_ID_CONNECTTYPE");
			int iNumHostID = m_curResult.getColumnIndex("I_ID_HOST");
			int iNumHostName = m_curResult.getColumnIndex("S_HOSTNAME");
			int iNumUserName = m_curResult.getColumnIndex("S_USERNAME");
			int iNumPassword = m_curResult.getColumnIndex("S_PASSWORD");
			int iNumChannelNum = m_curResult.getColumnIndex("I_CHANNELNUMBER");
			int iNumDomainName = m_curResult.getColumnIndex("S_DOMAINNAME");		
			int iNumConIP = m_curResult.getColumnIndex("S_CONNECTIP");
			int iNumConPort = m_curResult.getColumnIndex("I_CONNECTPORT");
			int iNumDeviceID = m_curResult.getColumnIndex("S_DEVICEID");
			
			// With no rows the object is left untouched, but the method still returns true.
			if (m_curResult.moveToFirst())
			{
				// Every row overwrites the same object, so with several matches the last row's
				// values remain.
				do
				{
					_clsHost.setConnectTypeID(m_curResult.getInt(iNumConType));
					_clsHost.setHostID(m_curResult.getInt(iNumHostID));
					_clsHost.setHostName(m_curResult.getString(iNumHostName));					
					_clsHost.setUserName(m_curResult.getString(iNumUserName));
					_clsHost.setPassword(m_curResult.getString(iNumPassword));
					_clsHost.setChannelNumber(m_curResult.getInt(iNumChannelNum));
					_clsHost.setDomainName(m_curResult.getString(iNumDomainName));
					_clsHost.setConnectIP(m_curResult.getString(iNumConIP));
					_clsHost.setConnectPort(m_curResult.getInt(iNumConPort));
					_clsHost.setDeviceID(m_curResult.getString(iNumDeviceID));					
				}
				while(m_curResult.moveToNext());
			}
			// The cursor is closed whether or not any row was read, so a later Search finds it
			// already finished.
			m_curResult.close();
			
			bolResultFlag = true;
		}
		return bolResultFlag;
	}
	
	/**
	 * 从数据库中查询一个Host的资料
	 * @param _strHostName 主机名
	 * @param _clsHost Host类
	 * @return TRUE为查询成功，FALSE为查询失败
	 */
	public boolean GetHost(String _strHostName, cls_Host _clsHost)
	{
		boolean bolResultFlag = false;
		String strSQL = "select * from TAB_HOST where S_HOSTNAME = ?";
		if (!Search(strSQL, new String[] { String.valueOf(_strHostName) }))
		{
			return bolResultFlag;
		}		
		// True only means the query ran; whether a host was found has to be judged from the filled
		// object.
		bolResultFlag = SetHost(_clsHost);
		
		return bolResultFlag;
	}
	
	/**
	 * 从数据库中查询一个Host的资料
	 * @param _iHostID 主机ID
	 * @param _clsHost Host类
	 * @return TRUE为查询成功，FALSE为查询失败
	 */
	public boolean GetHost(int _iHostID, cls_Host _clsHost)
	{
		boolean bolResultFlag = false;
		// The integer ID goes into the text, so no arguments are bound and null is passed below.
		String strSQL = "select * from TAB_HOST where I_ID_HOST = " + _iHostID;
		if (!Search(strSQL, null))
		{
			return bolResultFlag;
		}		
		bolResultFlag = SetHost(_clsHost);
		
		return bolResultFlag;
	}
	
	/**
	 * 取得所有的Host信息
	 * @param _arrHost Host数组
	 * @return TRUE为查询成功，FALSE为查询失败
	 */
	public boolean GetAllHost(ArrayList<cls_Host> _arrHost)
	{
		boolean bolResultFlag = false;
		String strSQL = "select * from TAB_HOST";
		// A null database gives false with the list unchanged.
		if (m_MyDB != null)
		{
			Cursor cur;
			try
			{
				cur = m_MyDB.rawQuery(strSQL, null);
			}
			catch (SQLException sqle)
			{
				return bolResultFlag;
			}
			// A null cursor skips the copy but still returns true below.
			if (cur != null)
			{
				int iNumConType = cur.getColumnIndex("I_ID_CONNECTTYPE");
				int iNumHostID = cur.getColumnIndex("I_ID_HOST");
				int iNumHostName = cur.getColumnIndex("S_HOSTNAME");
				int iNumUserName = cur.getColumnIndex("S_USERNAME");
				int iNumPassword = cur.getColumnIndex("S_PASSWORD");
				int iNumChannelNum = cur.getColumnIndex("I_CHANNELNUMBER");
				int iNumDomainName = cur.getColumnIndex("S_DOMAINNAME");		
				int iNumConIP = cur.getColumnIndex("S_CONNECTIP");
				int iNumConPort = cur.getColumnIndex("I_CONNECTPORT");
				int iNumDeviceID = cur.getColumnIndex("S_DEVICEID");
				
				if (cur.moveToFirst())
				{
					do
					{
						// A fresh object for each row keeps the list entries independent; existing
						// list contents are kept, not cleared.
						cls_Host TempHost = new cls_Host();
						TempHost.setConnectTypeID(cur.getInt(iNumConType));
						TempHost.setHostID(cur.getInt(iNumHostID));
						TempHost.setHostName(cur.getString(iNumHostName));					
						TempHost.setUserName(cur.getString(iNumUserName));
						TempHost.setPassword(cur.getString(iNumPassword));
						TempHost.setChannelNumber(cur.getInt(iNumChannelNum));
						TempHost.setDomainName(cur.getString(iNumDomainName));
						TempHost.setConnectIP(cur.getString(iNumConIP));
						TempHost.setConnectPort(cur.getInt(iNumConPort));
						TempHost.setDeviceID(cur.getString(iNumDeviceID));					
						_arrHost.add(TempHost);
					}
					while(cur.moveToNext());
				}
				
				cur.close();
			}
			bolResultFlag = true;
		}		
		return bolResultFlag; 
	}
	
	/**
	 * 更新一台主机的数据资料
	 * @param _clsHost Host类
	 * @return TRUE为更新成功，FALSE为更新失败
	 */
	public boolean UpdateHost(cls_Host _clsHost)
	{
		boolean bolResultFlag = false;
		
		// Numeric fields are written into the text; the seven placeholders bind, in order, to the
		// array below. The host name is passed twice because S_HOSTNAME has two placeholders, and
		// the row is chosen by getHostID.
		String strUpdate = "update TAB_HOST set " +
				"I_ID_CONNECTTYPE = " + _clsHost.getConnectTypeID() + "," +
				"S_HOSTNAME = ? ," +
				"S_USERNAME = ? ," +
				"S_PASSWORD = ? ," +
				"I_CHANNELNUMBER = " + _clsHost.getChannelNumber() + " ," +
				"S_DOMAINNAME = ? ," +
				"S_CONNECTIP = ? ," +
				"I_CONNECTPORT = " + _clsHost.getConnectPort() + ", " +
				"S_DEVICEID = ?," +
				"S_HOSTNAME = ? " +
				"where I_ID_HOST = " + _clsHost.getHostID();
		try
		{
			// String.valueOf stores a null field as the text "null" instead of SQL NULL.
			m_MyDB.execSQL(strUpdate, new Object[] {
					String.valueOf(_clsHost.getHostName()),
					String.valueOf(_clsHost.getUserName()),
					String.valueOf(_clsHost.getPassword()),
					String.valueOf(_clsHost.getDomainName()),
					String.valueOf(_clsHost.getConnectIP()),
					String.valueOf(_clsHost.getDeviceID()),
					String.valueOf(_clsHost.getHostName()) });
			bolResultFlag = true;
		}
		
		catch (SQLException sqle)
		{
			
		}	
		return bolResultFlag;
	}
	
	/**
	 * 新增一台主机的数据资料
	 * @param _clsHost Host类
	 * @return TRUE为插入成功，FALSE为插入失败
	 */
	public boolean InsertHost(cls_Host _clsHost)
	{
		boolean bolResultFlag = false;
		
		// I_ID_HOST is not supplied here, so its value is left to the table definition; the six
		// placeholders bind host name, user name, password, domain, IP and device ID in that
		// order.
		String strInsert = "insert into TAB_HOST (" +
				"I_ID_CONNECTTYPE,S_HOSTNAME,S_USERNAME,S_PASSWORD,I_CHANNELNUMBER,S_DOMAINNAME,S_CONNECTIP,I_CONNECTPORT,S_DEVICEID" +
				") values(" +
				_clsHost.getConnectTypeID() + "," +
				"?," +
				"?," +
				"?," +
				_clsHost.getChannelNumber() + "," +				
				"?," +
				"?," +
				_clsHost.getConnectPort() + "," +
				"?)";
		
		try
		{
			// Any Exception is caught here, so any failure turns into false.
			m_MyDB.execSQL(strInsert, new Object[] {
					String.valueOf(_clsHost.getHostName()),
					String.valueOf(_clsHost.getUserName()),
					String.valueOf(_clsHost.getPassword()),
					String.valueOf(_clsHost.getDomainName()),
					String.valueOf(_clsHost.getConnectIP()),
					String.valueOf(_clsHost.getDeviceID()) });
			bolResultFlag = true;
		}		
		catch (Exception sqle)
		{
			
		}	
		return bolResultFlag;
	}
	
	/**
	 * 按照一个主机名删除一台Host信息
	 * @param _strHostName 主机名
	 * @return TRUE为删除成功，FALSE为删除失败
	 */
	public boolean DeleteHost(String _strHostName)
	{	
		boolean bolResultFlag = false;
		
		// Every row with this name is removed, and the call also returns true when no row matched.
		String strDelete = "delete from TAB_HOST where S_HOSTNAME = ?";
		
		try
		{
			m_MyDB.execSQL(strDelete, new Object[] { String.valueOf(_strHostName) });
			bolResultFlag = true;
		}		
		catch (Exception sqle)
		{			
		}	
		return bolResultFlag;
	}
}
