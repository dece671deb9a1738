/*
 * Reads and rewrites the user's name and password and clears the first-login flag in TAB_USER.
 * None of the statements has a where clause, so each update applies to every row. Each method
 * returns false only on SQLException.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_User;

/**
 * Data access for TAB_USER, which holds the app's one user; updates touch every row.
 */
public class cls_UserDAO extends Activity
{
	private final SQLiteDatabase m_MyDB;

	public cls_UserDAO(final SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}

	/**
	 * With several rows the last row's values remain; an empty table leaves _clsUser unchanged.
	 */
	public boolean GetUserInfo(cls_User _clsUser)
	{
		Cursor cur;
		try
		{
			cur = m_MyDB.rawQuery("select * from TAB_USER", null);
		}
		catch (SQLException sqle)
		{
			return false;
		}
		if (cur != null)
		{
			int iNumUserName = cur.getColumnIndex("S_USERNAME");
			int iNumPassword = cur.getColumnIndex("S_PASSWORD");
			// Each row overwrites the values from the row before it, which is why the last row
			// wins.
			if (cur.moveToFirst())
			{
				do
				{
					_clsUser.setUserName(cur.getString(iNumUserName));
					_clsUser.setPassword(cur.getString(iNumPassword));
				}
				while (cur.moveToNext());
			}
			cur.close();
		}
		return true;
	}

	public boolean UpdateUserInfo(cls_User _clsUser)
	{
		String strUpdate = "update TAB_USER set S_USERNAME = ?, S_PASSWORD = ?";
		try
		{
			// A null name or password is stored as the text "null" through String.valueOf.
			m_MyDB.execSQL(strUpdate, new Object[] {
					String.valueOf(_clsUser.getUserName()),
					String.valueOf(_clsUser.getPassword()) });
		}
		catch (SQLException sqle)
		{
			return false;
		}
		return true;
	}

	public boolean ChangeToNotFirstLogin()
	{
		try
		{
			// Sets I_FIRSTLOGIN to 0 in every row; calling it again changes nothing further.
			m_MyDB.execSQL("update TAB_USER set I_FIRSTLOGIN = ?", new Object[] { 0 });
		}
		catch (SQLException sqle)
		{
			return false;
		}
		return true;
	}
}
