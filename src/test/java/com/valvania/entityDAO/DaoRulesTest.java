/*
 * Exercises DBAccess and two DAOs against a newly created database under Robolectric. setUp runs
 * AppStart.startApp, which deletes the database file and starts the app again, and then takes the
 * DBAccess singleton. The helper hostChannelInGroup stores a host, one channel and a group that
 * links the channel, reading each generated id back through the lookup calls. Tests then delete
 * the group or the host and check that links and channels go with them. A further test reads the
 * stored mode-2 transport setting, and the last opens the database file directly with a cursor
 * factory that records each cursor, so it can check they are all closed.
 */
package com.valvania.entityDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Environment;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Channel_Host;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;
import com.valvania.entity.cls_Transport;
import com.valvania.show.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {
	private DBAccess m_db;

	@Before
	public void setUp() throws Exception {
		// startApp must run before GetInstance: it closes the existing instance and clears the
		// singleton, so fetching first would leave m_db pointing at the closed one.
		AppStart.startApp();
		m_db = DBAccess.GetInstance();
	}

	/** Adds a host with one channel and a group "G" that links it; returns {channel id, group id}. */
	private int[] hostChannelInGroup() {
		cls_Host host = new cls_Host();
		host.setHostName("D1");
		assertTrue(m_db.AddHostInfo(host));
		// The Add calls return only a boolean, so the id the database gave the host is read back
		// by name into the same object.
		m_db.GetHostInfoByName("D1", host);
		cls_Channel channel = new cls_Channel();
		channel.setHostID(host.getHostID());
		channel.setChannelName("C0");
		assertTrue(m_db.AddChannel(channel));
		// The channel's id is filled the same way, looked up through its host; D1 has just this
		// one channel.
		m_db.GetChannelByHostID(host.getHostID(), channel);
		cls_Group group = new cls_Group();
		group.setGroupName("G");
		assertTrue(m_db.AddGroup(group));
		ArrayList<cls_Group> groups = new ArrayList<cls_Group>();
		m_db.GetAllGroup(groups);
		// Taking the first group relies on "G" being the only group in the database that startApp
		// has just recreated.
		int iGroupID = groups.get(0).getGroupID();
		assertTrue(m_db.AddOneChannel(channel.getChannelID(), iGroupID));
		return new int[] { channel.getChannelID(), iGroupID };
	}

	private int channelsOfGroup(int _iGroupID) {
		ArrayList<cls_Channel> channels = new ArrayList<cls_Channel>();
		m_db.GetAllChannelOfGroup(_iGroupID, channels);
		return channels.size();
	}

	@Test
	public void linkGoesWithItsGroup() {
		int[] ids = hostChannelInGroup();
		// Counting the links before the delete shows that the zero afterwards comes from the
		// delete, not from a link that was never stored.
		assertEquals(1, channelsOfGroup(ids[1]));
		assertTrue(m_db.DeleteGroupByGroupID(ids[1]));
		assertEquals(0, channelsOfGroup(ids[1]));
		assertFalse(m_db.GroupNameIsExist("G"));
	}

	@Test
	public void deletingHostRemovesItsChannelsAndLinks() {
		int[] ids = hostChannelInGroup();
		ArrayList<cls_Channel_Host> channelToHost = new ArrayList<cls_Channel_Host>();
		m_db.GetChannelToHost(channelToHost);
		assertEquals("D1", channelToHost.get(0).getHostName());
		assertTrue(m_db.DeleteHostInfo("D1"));
		ArrayList<cls_Channel> channels = new ArrayList<cls_Channel>();
		m_db.GetAllChannel(channels);
		assertEquals(0, channels.size());
		// The group itself was not deleted, yet its link to the channel of the deleted host is
		// expected to be gone.
		assertEquals(0, channelsOfGroup(ids[1]));
		channelToHost.clear();
		m_db.GetChannelToHost(channelToHost);
		assertEquals(0, channelToHost.size());
	}

	@Test
	public void modeTwoIsReadFromRecordThree() {
		cls_Transport read = new cls_Transport();
		// On a database the app has just created, mode 2 is expected to come from transport record
		// 3, with frame rate 25.
		assertTrue(m_db.GetMode2Setting(read));
		assertEquals(3, read.getTransportID());
		assertEquals(25, read.getFrameRate());
	}

	@Test
	public void lookupsThatFindNothingAndInsertsCloseTheirCursors() {
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// A second connection to the app's database file; its factory records every cursor that
		// queries on this connection create.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Environment.getDataDirectory(), "data/com.valvania.show/EasyMobil.db"),
				new SQLiteDatabase.CursorFactory() {
					public Cursor newCursor(SQLiteDatabase _db, SQLiteCursorDriver _driver, String _strTable, SQLiteQuery _query) {
						Cursor cursor = new SQLiteCursor(_driver, _strTable, _query);
						cursors.add(cursor);
						return cursor;
					}
				});
		assertFalse(new cls_ChannelDAO(db).IsExist("C0", 1));
		assertTrue(new cls_ChannelGroupDAO(db).InsertChannelGroup(1, 1));
		// The two calls are expected to open two cursors between them, and every one of them must
		// be closed by the time each call returns.
		assertEquals(2, cursors.size());
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
		db.close();
	}
}
