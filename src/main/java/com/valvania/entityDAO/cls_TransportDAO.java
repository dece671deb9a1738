package com.valvania.entityDAO;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.valvania.entity.cls_Transport;

/**
 * Data access for TAB_TRANSPORT, the picture parameter templates (1 recommended, 2 mode 1,
 * 3 mode 2).
 */
public class cls_TransportDAO extends Activity
{
	private final SQLiteDatabase m_MyDB;

	public cls_TransportDAO(final SQLiteDatabase _sqlMyDB)
	{
		m_MyDB = _sqlMyDB;
	}

	/**
	 * Fills _clsTransport, its id included, from record _iTransportID.
	 * @return TRUE when the record was read, FALSE when it is missing or the query fails
	 */
	public boolean GetTransportInfo(int _iTransportID, cls_Transport _clsTransport)
	{
		boolean bolResultFlag = false;
		Cursor cur;
		try
		{
			cur = m_MyDB.rawQuery("select * from TAB_TRANSPORT where I_ID_TRANSPORT = ?", new String[] { String.valueOf(_iTransportID) });
		}
		catch (SQLException sqle)
		{
			return bolResultFlag;
		}
		if (cur != null)
		{
			if (cur.moveToFirst())
			{
				_clsTransport.setTransportID(cur.getInt(cur.getColumnIndex("I_ID_TRANSPORT")));
				_clsTransport.setVideoSize(cur.getInt(cur.getColumnIndex("I_VIDEOSIZE")));
				_clsTransport.setVideoQuality(cur.getInt(cur.getColumnIndex("I_VIDEOQUALITY")));
				_clsTransport.setFrameRate(cur.getInt(cur.getColumnIndex("I_FRAMERATE")));
				_clsTransport.setEncodeMode(cur.getInt(cur.getColumnIndex("I_ENCODEMODE")));
				_clsTransport.setBitLimit(cur.getInt(cur.getColumnIndex("I_BITLIMIT")));
				bolResultFlag = true;
			}
			cur.close();
		}
		return bolResultFlag;
	}

	/**
	 * Writes the record whose id _clsTransport holds.
	 */
	public boolean UpdateTransportInfo(cls_Transport _clsTransport)
	{
		String strUpdate = "update TAB_TRANSPORT set I_VIDEOSIZE = ?, I_VIDEOQUALITY = ?, I_FRAMERATE = ?, " +
				"I_ENCODEMODE = ?, I_BITLIMIT = ? where I_ID_TRANSPORT = ?";
		try
		{
			m_MyDB.execSQL(strUpdate, new Object[] {
					_clsTransport.getVideoSize(),
					_clsTransport.getVideoQuality(),
					_clsTransport.getFrameRate(),
					_clsTransport.getEncodeMode(),
					_clsTransport.getBitLimit(),
					_clsTransport.getTransportID() });
		}
		catch (SQLException sqle)
		{
			return false;
		}
		return true;
	}
}
