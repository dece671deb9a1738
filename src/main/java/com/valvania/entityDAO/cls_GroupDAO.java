/*
 * Reads and changes rows of TAB_GROUP over the SQLiteDatabase handle given to the constructor.
 * Both list readers go through SearchGroup, which turns each cursor row into a new cls_Group
 * appended to the caller's list. The writers bind values into execSQL statements. A method returns
 * false when SQLite throws SQLException.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Group;

import java.util.ArrayList;

/**
 * Data access for TAB_GROUP. Lists are appended to, never cleared first.
 */
public class cls_GroupDAO extends Activity
{
	private final SQLiteDatabase m_MyDB;

	public cls_GroupDAO(final SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}

	/**
	 * Runs the query and appends one cls_Group a row to the list.
	 * @return TRUE为查询成功，FALSE为查询失败
	 */
	private boolean SearchGroup(String _strSQL, String[] _arrArgs, ArrayList<cls_Group> _arrGroup)
	{
		Cursor cur;
		try
		{
			cur = m_MyDB.rawQuery(_strSQL, _arrArgs);
		}
		catch (SQLException sqle)
		{
			return false;
		}
		if (cur != null)
		{
			// Column indexes are looked up once before the loop rather than for every row.
			int iNumGroupID = cur.getColumnIndex("I_ID_GROUP");
			int iNumParentID = cur.getColumnIndex("I_ID_PARENT");
			int iNumGroupName = cur.getColumnIndex("S_GROUPNAME");
			int iNumDiscription = cur.getColumnIndex("S_DISCRIPTION");
			// An empty result adds nothing and still returns true, so true does not mean a group
			// was found.
			if (cur.moveToFirst())
			{
				do
				{
					cls_Group TempGroup = new cls_Group();
					TempGroup.setGroupID(cur.getInt(iNumGroupID));
					TempGroup.setParentID(cur.getInt(iNumParentID));
					TempGroup.setGroupName(cur.getString(iNumGroupName));
					TempGroup.setDiscription(cur.getString(iNumDiscription));
					_arrGroup.add(TempGroup);
				}
				while (cur.moveToNext());
			}
			cur.close();
		}
		return true;
	}

	public boolean GetGroupByParentID(int _iParentID, ArrayList<cls_Group> _arrGroup)
	{
		String strSQL = "select * from TAB_GROUP where I_ID_PARENT = ?";
		// Passing 0 lists the top-level groups.
		return SearchGroup(strSQL, new String[] { String.valueOf(_iParentID) }, _arrGroup);
	}

	public boolean GetAllGroup(ArrayList<cls_Group> _arrGroup)
	{
		return SearchGroup("select * from TAB_GROUP", null, _arrGroup);
	}

	/**
	 * I_ID_GROUP is left out, so the database gives the new group its id.
	 */
	public boolean InsertGroup(cls_Group _clsGroup)
	{
		String strInsert = "insert into TAB_GROUP (I_ID_PARENT,S_GROUPNAME,S_DISCRIPTION) values(?,?,?)";
		try
		{
			// Name and description go through String.valueOf, so a null is stored as the text
			// "null".
			m_MyDB.execSQL(strInsert, new Object[] {
					_clsGroup.getParentID(),
					String.valueOf(_clsGroup.getGroupName()),
					String.valueOf(_clsGroup.getDiscription()) });
		}
		catch (SQLException sqle)
		{
			return false;
		}
		return true;
	}

	public boolean UpdateGroup(cls_Group _clsGroup)
	{
		String strUpdate = "update TAB_GROUP set I_ID_PARENT = ?, S_GROUPNAME = ?, S_DISCRIPTION = ? where I_ID_GROUP = ?";
		try
		{
			// The group id is bound last for the where clause; an id with no row changes nothing
			// and still returns true.
			m_MyDB.execSQL(strUpdate, new Object[] {
					_clsGroup.getParentID(),
					String.valueOf(_clsGroup.getGroupName()),
					String.valueOf(_clsGroup.getDiscription()),
					_clsGroup.getGroupID() });
		}
		catch (SQLException sqle)
		{
			return false;
		}
		return true;
	}

	/**
	 * Removes the group and its channel links.
	 */
	public boolean DeleteGroup(int _iGroupID)
	{
		try
		{
			// Links are removed before the group; if the second delete throws, the first has
			// already run and false is returned.
			m_MyDB.execSQL("delete from TAB_CHANNEL_GROUP where I_ID_GROUP = ?", new Object[] { _iGroupID });
			m_MyDB.execSQL("delete from TAB_GROUP where I_ID_GROUP = ?", new Object[] { _iGroupID });
		}
		catch (SQLException sqle)
		{
			return false;
		}
		return true;
	}

	/**
	 * @return TRUE为存在，FALSE为不存在或出错
	 */
	public boolean GroupNameIsExist(String _strGroupName)
	{
		boolean bolResultFlag = false;
		Cursor TempCur;
		try
		{
			TempCur = m_MyDB.rawQuery("select * from TAB_GROUP where S_GROUPNAME = ?", new String[] { String.valueOf(_strGroupName) });
		}
		catch (SQLException sqle)
		{
			return bolResultFlag;
		}
		if (TempCur != null)
		{
			// Any matching row counts; a failed query also yields false, the same answer as no
			// match.
			bolResultFlag = TempCur.getCount() > 0;
			TempCur.close();
		}
		return bolResultFlag;
	}
}
