package com.valvania.entityDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {
	private DBAccess m_db;

	@Before
	public void setUp() throws Exception {
		AppStart.startApp();
		m_db = DBAccess.GetInstance();
	}

	/** Adds a host with one channel and a group "G" that links it; returns {channel id, group id}. */
	private int[] hostChannelInGroup() {
		cls_Host host = new cls_Host();
		host.setHostName("D1");
		assertTrue(m_db.AddHostInfo(host));
		m_db.GetHostInfoByName("D1", host);
		cls_Channel channel = new cls_Channel();
		channel.setHostID(host.getHostID());
		channel.setChannelName("C0");
		assertTrue(m_db.AddChannel(channel));
		m_db.GetChannelByHostID(host.getHostID(), channel);
		cls_Group group = new cls_Group();
		group.setGroupName("G");
		assertTrue(m_db.AddGroup(group));
		ArrayList<cls_Group> groups = new ArrayList<cls_Group>();
		m_db.GetAllGroup(groups);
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
	public void groupNameIsTakenOnlyByAnExistingGroup() {
		cls_Group group = new cls_Group();
		group.setGroupName("Hall");
		assertFalse(m_db.GroupNameIsExist("Hall"));
		assertTrue(m_db.AddGroup(group));
		assertTrue(m_db.GroupNameIsExist("Hall"));
		assertFalse(m_db.GroupNameIsExist("Yard"));
	}

	@Test
	public void linkPairIsRefusedTwiceAndGoesWithItsGroup() {
		int[] ids = hostChannelInGroup();
		assertFalse(m_db.AddOneChannel(ids[0], ids[1]));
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
		assertEquals(0, channelsOfGroup(ids[1]));
		channelToHost.clear();
		m_db.GetChannelToHost(channelToHost);
		assertEquals(0, channelToHost.size());
	}

	@Test
	public void transportRecordIsReadAndWrittenByItsId() {
		cls_Transport commend = new cls_Transport();
		cls_Transport mode1 = new cls_Transport();
		assertTrue(m_db.GetCommendSetting(commend));
		assertTrue(m_db.GetMode1Setting(mode1));
		assertEquals(25, mode1.getFrameRate());
		mode1.setFrameRate(12);
		mode1.setBitLimit(999);
		assertTrue(m_db.SetMode1Setting(mode1));

		cls_Transport read = new cls_Transport();
		m_db.GetMode1Setting(read);
		assertEquals(12, read.getFrameRate());
		assertEquals(999, read.getBitLimit());
		m_db.GetCommendSetting(read);
		assertEquals(commend.getFrameRate(), read.getFrameRate());
		assertEquals(commend.getBitLimit(), read.getBitLimit());
		m_db.GetMode2Setting(read);
		assertEquals(3, read.getTransportID());
		assertEquals(25, read.getFrameRate());
	}
}
