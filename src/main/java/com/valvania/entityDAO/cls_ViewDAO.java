/*
 * Turns each row of VIEW_CHANNEL_HOST into a cls_Channel_Host that holds the channel id and host
 * name, and appends it to the caller's list.
 */
package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Channel_Host;

import java.util.ArrayList;

/**
 * Reads VIEW_CHANNEL_HOST: every channel with its host's name.
 */
public class cls_ViewDAO extends Activity
{
	private final SQLiteDatabase m_MyDB;

	public cls_ViewDAO(final SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}

	/**
	 * Appends one entry a channel to the caller's list.
	 */
	public boolean GetChannelToHost(ArrayList<cls_Channel_Host> _arrChannelToHost)
	{
		Cursor cur;
		try
		{
			cur = m_MyDB.rawQuery("select * from VIEW_CHANNEL_HOST", null);
		}
		catch (SQLException sqle)
		{
			return false;
		}
		if (cur != null)
		{
			int iNumChannelID = cur.getColumnIndex("I_ID_CHANNEL");
			int iNumHostName = cur.getColumnIndex("S_HOSTNAME");
			// An empty view adds nothing and still returns true; a failed query returns false and
			// leaves the list untouched.
			if (cur.moveToFirst())
			{
				do
				{
					cls_Channel_Host TempChannelToHost = new cls_Channel_Host();
					TempChannelToHost.setChannelID(cur.getInt(iNumChannelID));
					TempChannelToHost.setHostName(cur.getString(iNumHostName));
					// The list is appended to, not cleared, so two calls with one list give every
					// entry twice.
					_arrChannelToHost.add(TempChannelToHost);
				}
				while (cur.moveToNext());
			}
			cur.close();
		}
		return true;
	}
}
