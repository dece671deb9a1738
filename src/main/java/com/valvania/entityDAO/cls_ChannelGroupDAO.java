/*
 * Manages TAB_CHANNEL_GROUP rows, each pairing a group ID with a channel ID. Group lookup goes
 * through the private Search, which stores an open cursor in m_curResult for GetChannelGroup to
 * read and close. Inserting checks for an existing pair first, and deleting removes either one
 * pair or a whole group.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_ChannelGroup;

import java.util.ArrayList;

public class cls_ChannelGroupDAO extends Activity {

	private final SQLiteDatabase m_MyDB;
	
	/**
	 * Set by Search and consumed and closed by GetChannelGroup.
	 */
	private Cursor m_curResult;
	
	public cls_ChannelGroupDAO(final SQLiteDatabase _sqlMyDB){
		m_MyDB=_sqlMyDB;
	}
	
	/**
	 * Negative group IDs are rejected without a query; zero is still searched.
	 */
	private boolean Search(final int _iGroupID){
		if(_iGroupID<0){
			return false;
		}else{
			
			String strSQL="select * from TAB_CHANNEL_GROUP where I_ID_GROUP = "+_iGroupID;
			if(m_MyDB!=null){
				try{
					m_curResult= m_MyDB.rawQuery(strSQL, null);
					
					return true;
				}catch(SQLException e){
					
					return false;
				}
			}else{
				
				return false;
			}
		}
	}
	
	/**
	 * Returns null for a negative ID, a null database or a failed query, and an empty list when
	 * the group has no rows, so callers must check both cases.
	 */
	public ArrayList<cls_ChannelGroup> GetChannelGroup(final int _iGroup){
		if(!Search(_iGroup)){
			return null;
		}else{
			ArrayList<cls_ChannelGroup> listChannelGroup=new ArrayList<cls_ChannelGroup>();
			if(m_curResult!=null){
				int iNumCGroupID=m_curResult.getColumnIndex("I_ID_GROUP");
				int iNumChannelID=m_curResult.getColumnIndex("I_ID_CHANNEL");
				
				if (m_curResult.moveToFirst()) {
			        do {
			        	cls_ChannelGroup TempChannelGroup=new cls_ChannelGroup();
			        	
			        	TempChannelGroup.setGroupID(m_curResult.getInt(iNumCGroupID));
			        	TempChannelGroup.setChannelID(m_curResult.getInt(iNumChannelID));
			        	
			        	listChannelGroup.add(TempChannelGroup);
			        	
			        } while (m_curResult.moveToNext());
				}
				m_curResult.close();
			}
			
			return listChannelGroup;
		}
	}
	
	/**
	 * Returns false both when the pair already exists and when a database call fails. SQLite
	 * column names ignore case, so I_ID_Group and I_ID_Channel match I_ID_GROUP and I_ID_CHANNEL.
	 */
	public boolean InsertChannelGroup(final int _iGroupID,final int _iChannelID)
	{	
		String strInsert="insert into TAB_CHANNEL_GROUP (I_ID_Group,I_ID_Channel) values("+_iGroupID+","+_iChannelID+")";
		String strSelect = "select * from TAB_CHANNEL_GROUP where I_ID_Group = "+_iGroupID+" and I_ID_Channel = "+_iChannelID;
		Cursor TempCur;
		try
		{
			TempCur = m_MyDB.rawQuery(strSelect, null);
			if(TempCur.getCount()>0)
			{
				TempCur.close();
				return false;
			}
			else
			{
				TempCur.close();
				m_MyDB.execSQL(strInsert);
		    	
		    	return true;
			}
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * A channel ID of zero or less deletes the whole group: (4, 0) removes every row of group 4,
	 * while (4, 9) removes only that pair. True even if nothing was deleted.
	 */
	public boolean DeleteChannelGroup(final int _iGroupID,final int _iChannelID)
	{
		String strDelete = "delete from TAB_CHANNEL_GROUP where I_ID_GROUP = "+_iGroupID;
		if(_iChannelID > 0)
		{
		   strDelete += " and I_ID_CHANNEL = "+_iChannelID;
		}
		try
		{
			m_MyDB.execSQL(strDelete);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
}
