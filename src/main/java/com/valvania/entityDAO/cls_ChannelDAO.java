/*
 * Reads and writes rows of the TAB_CHANNEL table through a SQLiteDatabase passed in at
 * construction, copying each row's twelve columns onto cls_Channel setters. Single-record lookups
 * run in two steps: Search leaves an open cursor in m_curResult, then SetChannel copies rows into
 * the caller's object and closes it, so the two must run back to back. The list lookups, the
 * existence check and the writes each open and finish their own cursor or statement. Database
 * errors that the methods catch come back as a false return rather than as an exception.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Channel;

import java.util.ArrayList;

public class cls_ChannelDAO extends Activity {
	
	/**
	 * Supplied by the caller; Search checks it for null, while the other methods use it directly.
	 */
	private final SQLiteDatabase m_MyDB;
	/**
	 * Holds the last query built by GetChannelByID or GetChannelByHostID, only so it can be handed
	 * to Search.
	 */
	private String m_strSQL;
	/**
	 * Cursor shared between Search and SetChannel; it is open only from a successful Search until
	 * SetChannel closes it.
	 */
	private Cursor m_curResult;
	
	public cls_ChannelDAO(final SQLiteDatabase _sqlMyDB){
		m_MyDB = _sqlMyDB;
	}
	
	/**
	 * True only when some row matches both the name and the host; a failed query also gives false,
	 * so callers cannot tell an error from "not found".
	 */
	public boolean IsExist(final String _strChannelName,final int _HostID){
		String strSQL = "select * from TAB_CHANNEL where S_CHANNELNAME = ? and I_ID_HOST = "+ _HostID;
		Cursor Tempcur;
		try
		{
			// The name is bound as a parameter; String.valueOf turns a null name into the text
			// "null", so it matches rows named "null", not NULL.
			Tempcur = m_MyDB.rawQuery(strSQL, new String[]{String.valueOf(_strChannelName)});
		}
		catch(SQLException e)
		{
			return false;
		}
		if(Tempcur != null)
		{

			// The cursor is closed on both the found and not-found paths before returning.
			if(Tempcur.getCount() > 0)
			{
				Tempcur.close();
				return true;
			}
			Tempcur.close();
		}
		return false;		
	}
	
	/**
	 * Runs the given query. On success the open cursor is left in m_curResult
	 * for SetChannel to read and close. Returns false when there is no database or the query
	 * throws.
	 */
	private boolean Search(final String _strSQL){
		if(m_MyDB!=null){
			try{
				m_curResult= m_MyDB.rawQuery(_strSQL, null);
				
				return true;
			}catch(SQLException e){
				
				return false;
			}
		}else{
			
			return false;
		}
	}
	
	/**
	 * Finds column indexes by name, then walks every row, overwriting the same object on each
	 * pass, so with several rows the last row read wins. Returns true even when the cursor has no
	 * rows, leaving _clsChannel unchanged, so true does not mean a record was found.
	 */
	private boolean SetChannel(cls_Channel _clsChannel){
		if(m_curResult!=null){
			int iNumChannelID=m_curResult.getColumnIndex("I_ID_CHANNEL");
			int iNumHostID=m_curResult.getColumnIndex("I_ID_HOST");
			int iNumRecommendID=m_curResult.getColumnIndex("I_ID_RECOMMEND");
			int iNumChannelNo=m_curResult.getColumnIndex("I_CHANNELNO");
			int iNumChannelName=m_curResult.getColumnIndex("S_CHANNELNAME");
			int iNumProtocol=m_curResult.getColumnIndex("S_PROTOCOL");
			int iNumControlAddress=m_curResult.getColumnIndex("I_CONTROL_ADDRESS");
			int iNumComNumber=m_curResult.getColumnIndex("I_COM_NUMBER");
			int iNumControlStep=m_curResult.getColumnIndex("I_CONTROLSTEP");
			int iNumRecTime=m_curResult.getColumnIndex("I_RECTIME");
			int iNumPTZType=m_curResult.getColumnIndex("I_PTZTYPE");
			int iNumStreamNo=m_curResult.getColumnIndex("I_STREAMNO");
			   
			if (m_curResult.moveToFirst()) {
		        do {
		        	_clsChannel.setChannelID(m_curResult.getInt(iNumChannelID ));           	
		        	_clsChannel.setHostID(m_curResult.getInt(iNumHostID ));
		        	_clsChannel.setRecommendID(m_curResult.getInt(iNumRecommendID ));
		        	_clsChannel.setChannelNo(m_curResult.getInt(iNumChannelNo ));
		        	_clsChannel.setChannelName(m_curResult.getString(iNumChannelName ));
		        	_clsChannel.setProtocol(m_curResult.getString(iNumProtocol ));
		        	_clsChannel.setControlAddress(m_curResult.getInt(iNumControlAddress ));
		        	_clsChannel.setComNumber(m_curResult.getInt(iNumComNumber ));
		        	_clsChannel.setControlStep(m_curResult.getInt(iNumControlStep));
		        	_clsChannel.setRecTime(m_curResult.getInt(iNumRecTime));
		        	_clsChannel.setPTZType(m_curResult.getInt(iNumPTZType ));
		        	_clsChannel.SetStreamNo(m_curResult.getInt(iNumStreamNo ));
		        } while (m_curResult.moveToNext());
			}
			// Closes the cursor Search opened; m_curResult still refers to it afterwards, so each
			// SetChannel call must follow a fresh Search.
			m_curResult.close();
			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * The ID is concatenated into the SQL as an int; true can come back with _clsChannel untouched
	 * when no row has this ID.
	 */
	public boolean GetChannelByID(final int _iChannelID,cls_Channel _clsChannel){
		m_strSQL="select * from TAB_CHANNEL where I_ID_CHANNEL = " + _iChannelID;
		if(!Search(m_strSQL)){
			return false;
		}else{
			
			return SetChannel(_clsChannel);
		}
	}
	
	/**
	 * Fills a single object, so for a host with channels 3 and 7 only the row the cursor yields
	 * last remains; GetAllChannelByHostID returns them all.
	 */
	public boolean GetChannelByHostID(final int _iHostID,cls_Channel _clsChannel){
		m_strSQL="select * from TAB_CHANNEL where I_ID_HOST = " + _iHostID;
		if(!Search(m_strSQL)){
			return false;
		}else{
			return SetChannel(_clsChannel);
		}
	}
	
	/**
	 * Appends to _arrChannel without clearing it. Returns true for an empty table or a null
	 * cursor; false only when rawQuery throws SQLException.
	 */
	public boolean GetAllChannel(ArrayList<cls_Channel> _arrChannel){
		
		String strSQL="select * from TAB_CHANNEL";
		Cursor cur;
		try
		{
			cur = m_MyDB.rawQuery(strSQL, null);
		}
		catch(SQLException e)
		{
			return false;
		}
		if(cur != null)
		{
			int iNumChannelID=cur.getColumnIndex("I_ID_CHANNEL");
			int iNumHostID=cur.getColumnIndex("I_ID_HOST");
			int iNumRecommendID=cur.getColumnIndex("I_ID_RECOMMEND");
			int iNumChannelNo=cur.getColumnIndex("I_CHANNELNO");
			int iNumChannelName=cur.getColumnIndex("S_CHANNELNAME");
			int iNumProtocol=cur.getColumnIndex("S_PROTOCOL");
			int iNumControlAddress=cur.getColumnIndex("I_CONTROL_ADDRESS");
			int iNumComNumber=cur.getColumnIndex("I_COM_NUMBER");
			int iNumControlStep=cur.getColumnIndex("I_CONTROLSTEP");
			int iNumRecTime=cur.getColumnIndex("I_RECTIME");
			int iNumPTZType=cur.getColumnIndex("I_PTZTYPE");
			int iNumStreamNo=cur.getColumnIndex("I_STREAMNO");				
			if (cur.moveToFirst()) {
		        do {
		        	// A new object per row keeps list entries independent; reusing one would make
		        	// every entry the same object holding the last row.
		        	cls_Channel TempChannel=new cls_Channel();
		        	TempChannel.setChannelID(cur.getInt(iNumChannelID ));           	
		        	TempChannel.setHostID(cur.getInt(iNumHostID ));
		        	TempChannel.setRecommendID(cur.getInt(iNumRecommendID ));
		        	TempChannel.setChannelNo(cur.getInt(iNumChannelNo ));
		        	TempChannel.setChannelName(cur.getString(iNumChannelName ));
		        	TempChannel.setProtocol(cur.getString(iNumProtocol ));
		        	TempChannel.setControlAddress(cur.getInt(iNumControlAddress ));
		        	TempChannel.setComNumber(cur.getInt(iNumComNumber ));
		        	TempChannel.setControlStep(cur.getInt(iNumControlStep));
		        	TempChannel.setRecTime(cur.getInt(iNumRecTime));
		        	TempChannel.setPTZType(cur.getInt(iNumPTZType ));
		        	TempChannel.SetStreamNo(cur.getInt(iNumStreamNo ));
		        	
		        	_arrChannel.add(TempChannel);
		        	
		        } while (cur.moveToNext());
			}
			cur.close();
		}

		return true;
	}
	
	/**
	 * Same mapping as GetAllChannel, limited to rows whose I_ID_HOST equals _iHostID; the list is
	 * appended to, not cleared.
	 */
	public boolean GetAllChannelByHostID(final int _iHostID,ArrayList<cls_Channel> _arrChannel){
		String strSQL="select * from TAB_CHANNEL where I_ID_HOST="+_iHostID;
		Cursor cur;
		try
		{
			cur = m_MyDB.rawQuery(strSQL, null);
		}
		catch(SQLException e)
		{
			return false;
		}
		if(cur != null)
		{
			int iNumChannelID=cur.getColumnIndex("I_ID_CHANNEL");
			int iNumHostID=cur.getColumnIndex("I_ID_HOST");
			int iNumRecommendID=cur.getColumnIndex("I_ID_RECOMMEND");
			int iNumChannelNo=cur.getColumnIndex("I_CHANNELNO");
			int iNumChannelName=cur.getColumnIndex("S_CHANNELNAME");
			int iNumProtocol=cur.getColumnIndex("S_PROTOCOL");
			int iNumControlAddress=cur.getColumnIndex("I_CONTROL_ADDRESS");
			int iNumComNumber=cur.getColumnIndex("I_COM_NUMBER");
			int iNumControlStep=cur.getColumnIndex("I_CONTROLSTEP");
			int iNumRecTime=cur.getColumnIndex("I_RECTIME");
			int iNumPTZType=cur.getColumnIndex("I_PTZTYPE");
			int iNumStreamNo=cur.getColumnIndex("I_STREAMNO");				
			if (cur.moveToFirst()) {
		        do {
		        	cls_Channel TempChannel=new cls_Channel();
		        	TempChannel.setChannelID(cur.getInt(iNumChannelID ));           	
		        	TempChannel.setHostID(cur.getInt(iNumHostID ));
		        	TempChannel.setRecommendID(cur.getInt(iNumRecommendID ));
		        	TempChannel.setChannelNo(cur.getInt(iNumChannelNo ));
		        	TempChannel.setChannelName(cur.getString(iNumChannelName ));
		        	TempChannel.setProtocol(cur.getString(iNumProtocol ));
		        	TempChannel.setControlAddress(cur.getInt(iNumControlAddress ));
		        	TempChannel.setComNumber(cur.getInt(iNumComNumber ));
		        	TempChannel.setControlStep(cur.getInt(iNumControlStep));
		        	TempChannel.setRecTime(cur.getInt(iNumRecTime));
		        	TempChannel.setPTZType(cur.getInt(iNumPTZType ));
		        	TempChannel.SetStreamNo(cur.getInt(iNumStreamNo ));
		        	
		        	_arrChannel.add(TempChannel);
		        	
		        } while (cur.moveToNext());
			}
			cur.close();
		}
		return true;
	}
	
	/**
	 * Rewrites every column but I_ID_CHANNEL for the row with the channel's ID. Numbers are
	 * concatenated; name and protocol are bound, and the argument array must list them in
	 * placeholder order. True even when no row matches, since execSQL reports no row count.
	 */
	public boolean UpdateChannel(final cls_Channel _clsChannel)
	{
		String strUpdate="update TAB_CHANNEL set I_ID_HOST = "+_clsChannel.getHostID()+
				",I_ID_RECOMMEND = "+_clsChannel.getRecommendID()+
				",I_CHANNELNO = "+_clsChannel.getChannelNo()+
				",S_CHANNELNAME = ?"+
				",S_PROTOCOL = ?"+
				",I_CONTROL_ADDRESS = "+_clsChannel.getControlAddress()+
				",I_COM_NUMBER = "+_clsChannel.getComNumber()+
				",I_CONTROLSTEP = "+_clsChannel.getControlStep()+
				",I_RECTIME = "+_clsChannel.getRecTime()+
				", I_PTZTYPE = "+_clsChannel.getPTZType()+
				", I_STREAMNO = "+_clsChannel.getStreamNo()+
				" where I_ID_CHANNEL = "+_clsChannel.getChannelID();
			try
			{
				// String.valueOf stores the text "null" when the name or protocol is null.
				m_MyDB.execSQL(strUpdate, new Object[]{String.valueOf(_clsChannel.getChannelName()), String.valueOf(_clsChannel.getProtocol())});
			}
			catch(Exception e)
			{
				return false;
			}
			return true;
	}
	
	/**
	 * Changes only I_STREAMNO; note the argument order, stream number first, then channel ID.
	 */
	public boolean UpdateStreamNO(final int _iStreamNO,final int _iChannelID)
	{
		String strUpdate = "update TAB_CHANNEL set I_STREAMNO = "+ _iStreamNO +" where I_ID_CHANNEL = "+_iChannelID;
		try
		{
			m_MyDB.execSQL(strUpdate);
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * I_ID_CHANNEL is not supplied, so its value comes from the table definition, and the new ID
	 * is not returned to the caller.
	 */
	public boolean InsertChannel(final cls_Channel _clsChannel)
	{
		// The two "?" placeholders fill S_CHANNELNAME and S_PROTOCOL, in the order of the bind
		// array below.
		String strInsert="insert into TAB_CHANNEL (I_ID_HOST,I_ID_RECOMMEND,I_CHANNELNO,S_CHANNELNAME,S_PROTOCOL,I_CONTROL_ADDRESS,I_COM_NUMBER,I_CONTROLSTEP,I_RECTIME,I_PTZTYPE,I_STREAMNO)"
						+"values (" + _clsChannel.getHostID() + "," + _clsChannel.getRecommendID() + "," + _clsChannel.getChannelNo() + ",?,?,"
						+_clsChannel.getControlAddress() + "," + _clsChannel.getComNumber() + "," + _clsChannel.getControlStep() + "," + _clsChannel.getRecTime() + "," + _clsChannel.getPTZType() + "," + _clsChannel.getStreamNo() + ")";
		try
		{
			m_MyDB.execSQL(strInsert, new Object[]{String.valueOf(_clsChannel.getChannelName()), String.valueOf(_clsChannel.getProtocol())});
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}
}
