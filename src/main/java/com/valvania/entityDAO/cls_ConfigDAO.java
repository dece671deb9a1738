/*
 * Reads and writes the capture path in TAB_CONFIG through the database handle passed in at
 * construction; each method returns false only when SQLite throws SQLException.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Config;

/**
 * Data access for TAB_CONFIG, a table of one row.
 */
public class cls_ConfigDAO extends Activity
{
	private final SQLiteDatabase m_MyDB;

	public cls_ConfigDAO(final SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}

	public boolean GetConfig(cls_Config _clsConfig)
	{
		Cursor cur;
		try
		{
			cur = m_MyDB.rawQuery("select * from TAB_CONFIG", null);
		}
		catch (SQLException sqle)
		{
			return false;
		}
		if (cur != null)
		{
			if (cur.moveToFirst())
			{
				// Only the first row is read; with no row the caller's object keeps its old path
				// and true is still returned.
				_clsConfig.setCapturePath(cur.getString(cur.getColumnIndex("S_CAPTUREPATH")));
			}
			cur.close();
		}
		return true;
	}

	public boolean UpdateConfig(cls_Config _clsConfig)
	{
		try
		{
			// There is no where clause, so every row gets the path; String.valueOf turns a null
			// path into the text "null".
			m_MyDB.execSQL("update TAB_CONFIG set S_CAPTUREPATH = ?", new Object[] { String.valueOf(_clsConfig.getCapturePath()) });
		}
		catch (SQLException sqle)
		{
			return false;
		}
		return true;
	}
}
