/*
 * Loads and saves the local settings held in TAB_SETLOCAL. SearchLoclSet calls the private Search
 * to fill m_curResult, then copies I_REMEMBER and I_DORMANT into the caller's cls_LocalSet.
 * UpdateLocalSetInfo writes them back with no where clause, so it changes every row.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_LocalSet;

/**
 * Data access for TAB_SETLOCAL. The cursor is closed once SearchLoclSet has read it.
 */
public class cls_LocalSetDAO extends Activity{
	
	private SQLiteDatabase m_MyDB; 			//数据库连接
	private Cursor m_curResult;    			//数据库记录查询结果集
	
	public cls_LocalSetDAO(SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}
	
	/**
	 * 查询记录
	 * @return TRUE为可以查询，FALSE为出错
	 */
	private boolean Search()
	{
		boolean bolResultFlag = false;
		
		String strSQL = "select * from TAB_SETLOCAL";
		
		// Any earlier cursor is closed before it is replaced, so only one stays open.
		if (m_curResult != null)
		{
			m_curResult.close();
		}
		
		if (m_MyDB != null)
		{
			try
			{
				m_curResult = m_MyDB.rawQuery(strSQL, null);
				bolResultFlag = true;
			}
			catch (SQLException sqle)
			{
				
			}
		}
		
		return bolResultFlag;
	}	
	
	public boolean SearchLoclSet(cls_LocalSet _clsLocalSet)
	{
		boolean bolResultFlag = false;
		
		if (!Search())
		{
			return bolResultFlag;
		}
		
		if (m_curResult != null)
		{
			int iNumRemember = m_curResult.getColumnIndex("I_REMEMBER");
			int iNumDormant = m_curResult.getColumnIndex("I_DORMANT");
			
			// With several rows each one overwrites the object, so the last row's values remain;
			// with none, the object is left as it was.
			if (m_curResult.moveToFirst())
			{
				do
				{
					_clsLocalSet.setiDormant(m_curResult.getInt(iNumDormant));
					_clsLocalSet.setiRemember(m_curResult.getInt(iNumRemember));					
				}
				while(m_curResult.moveToNext());
			}
			m_curResult.close();
		}		
		// True once the query has run, even when no row was found.
		bolResultFlag = true;
		return bolResultFlag;
	}
	
	public boolean UpdateLocalSetInfo(cls_LocalSet _clsLocalSet)
	{
		boolean bolResultFlag = false;
		
		String strUpdate = "";
		// A dormant value of -1 means "leave I_DORMANT alone": remember 1 with dormant -1 updates
		// only I_REMEMBER, while dormant 0 sets both columns.
		if (_clsLocalSet.getiDormant() == -1)
		{
			strUpdate = "update TAB_SETLOCAL set " +
					"I_REMEMBER = " + _clsLocalSet.getiRemember();
		}
		else
		{
			strUpdate = "update TAB_SETLOCAL set " +
					"I_REMEMBER = " + _clsLocalSet.getiRemember() + "," +
					"I_DORMANT = " + _clsLocalSet.getiDormant();
		}
		
		try
		{
			m_MyDB.execSQL(strUpdate);
			bolResultFlag = true;
		}
		
		catch (SQLException sqle)
		{
			
		}	
		return bolResultFlag;
		
	}
}
