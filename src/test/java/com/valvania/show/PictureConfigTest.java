/*
 * Drives the picture-settings screen through Robolectric. Each test stores a one-channel device in
 * the database, plays it from the main menu through the channel picker, then opens the settings
 * form from the video screen. Form values are read back as spinner positions and field texts, and
 * template() joins five of them into one string so that a single assertion covers size, quality,
 * frame rate, encode mode and bit limit. Most tests save, then reopen the form, so what they check
 * is what the device reports after the save. Every helper starts from m_Menu, which setUp fills
 * before each test.
 */
package com.valvania.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.nvssdklib.NvssdkAPI;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;
import com.valvania.entity.cls_Transport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each test has a device of its own (its own port at 127.0.0.1), since the stand-in keeps every
 * device's values for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureConfigTest {
	/**
	 * The main menu that replay() starts from; it is replaced before every test.
	 */
	private Show_Main_Menu m_Menu;

	@Before
	public void setUp() throws Exception {
		m_Menu = AppStart.login();
	}

	private static void idle() {
		// Runs one second of queued main-looper work, both posted callbacks and delayed messages,
		// so screens that update asynchronously have settled before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	/** Adds a device at 127.0.0.1:_iPort with one channel and plays it in a new video screen. */
	private Show_Video_View play(int _iPort) {
		cls_Host host = new cls_Host();
		host.setHostName("Door");
		host.setConnectIP("127.0.0.1");
		host.setDomainName("");
		host.setDeviceID("");
		host.setConnectPort(_iPort);
		host.setUserName("admin");
		host.setPassword("admin");
		// One channel, which matches the single channel row added below.
		host.setChannelNumber(1);
		DBAccess.GetInstance().AddHostInfo(host);
		// Reading the host back by name fills in the host ID that the new row was given, and the
		// channel row below links to it.
		DBAccess.GetInstance().GetHostInfoByName("Door", host);
		cls_Channel channel = new cls_Channel();
		channel.setHostID(host.getHostID());
		channel.setChannelName("Channel 1");
		DBAccess.GetInstance().AddChannel(channel);
		return replay();
	}

	/** Opens the video screen from the menu and plays the first device's channel. */
	private Show_Video_View replay() {
		// Entry 0 of the menu list opens the video screen.
		shadowOf((ListView) m_Menu.findViewById(R.id.listview_Menu)).performItemClick(0);
		Show_Video_View video = AppStart.next(m_Menu, Show_Video_View.class);
		video.findViewById(R.id.btn_video_switch).performClick();
		Show_Video_Add add = AppStart.next(video, Show_Video_Add.class);
		ExpandableListView list = add.findViewById(R.id.All_Channel);
		list.expandGroup(0);
		// performItemClick takes a flat list position, in which group headers count as rows, so
		// the packed (group 0, child 0) position is converted first; with group 0 expanded, its
		// first child is flat position 1.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		// Robolectric does not pass results between activities by itself, so the picker's result
		// code and intent are handed to the video screen here.
		shadowOf(video).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// Lets the logon and the start of playback finish before the screen is used.
		idle();
		return video;
	}

	private static Show_Picture_Config settings(Show_Video_View _video) {
		// This button opens the settings form; AppStart.next returns the activity that the click
		// started.
		_video.findViewById(R.id.btn_video_variable).performClick();
		Show_Picture_Config config = AppStart.next(_video, Show_Picture_Config.class);
		idle();
		return config;
	}

	private static void select(Activity _activity, int _iId, int _iPosition) {
		((Spinner) _activity.findViewById(_iId)).setSelection(_iPosition);
		// Spinner selection listeners run through posted callbacks, so the looper must idle before
		// the form reflects the new choice.
		idle();
	}

	private static int selected(Activity _activity, int _iId) {
		return ((Spinner) _activity.findViewById(_iId)).getSelectedItemPosition();
	}

	private static String text(Activity _activity, int _iId) {
		return ((TextView) _activity.findViewById(_iId)).getText().toString();
	}

	private static CheckBox port(Activity _activity, int _iPort) {
		// The output checkboxes are the children of Picture_Port_Able in order, so _iPort 0 is the
		// first output.
		return (CheckBox) ((LinearLayout) _activity.findViewById(R.id.Picture_Port_Able)).getChildAt(_iPort);
	}

	private static void save(Show_Picture_Config _config, int _iNote) {
		_config.findViewById(R.id.Picture_Save).performClick();
		// The latest toast must be exactly the given string, so one helper checks both success and
		// failure notes.
		assertEquals(_config.getString(_iNote), ShadowToast.getTextOfLatestToast());
		idle();
	}

	/** Size, quality, frame rate, encode mode and bit limit as the form shows them. */
	private static String template(Activity _activity) {
		// For example, size position 4, quality 4, rate "12", encode position 1 and limit "333"
		// give "4 4 12 1 333".
		return selected(_activity, R.id.Picture_Video_Size) + " " + selected(_activity, R.id.Picture_Video_quality)
				+ " " + text(_activity, R.id.Picture_Video_Rate) + " " + selected(_activity, R.id.Picture_Code_Setting)
				+ " " + text(_activity, R.id.Picture_Bit_Limit);
	}

	private static int storedStream() {
		ArrayList<cls_Channel> channels = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannel(channels);
		// Stream number stored on the first channel that GetAllChannel returns.
		return channels.get(0).getStreamNo();
	}

	@Test
	public void formShowsDeviceValues() {
		// the device configured elsewhere: AV stream, NTSC, D1, Poor, VBR, 333 KB/s, 12 frames, output 2 on
		NvssdkAPI sdk = NvssdkAPI.GetInstance();
		// Logs on directly through the SDK at port 3101, the port that play(3101) uses below, so
		// the values set here are the ones the form loads.
		int iLogonID = sdk.NetClient_Logon("", "127.0.0.1", "admin", "admin", "", 3101);
		sdk.NetClient_SetStreamType(iLogonID, 0, 1, 0);
		sdk.NetClient_SetVideoNPMode(iLogonID, 1);
		sdk.NetClient_SetVideoSize(iLogonID, 0, 4, 0);
		sdk.NetClient_SetVideoQuality(iLogonID, 0, 4, 0);
		sdk.NetClient_SetEncodeMode(iLogonID, 0, 0, 1);
		sdk.NetClient_SetMaxKByteRate(iLogonID, 0, 333, 0);
		sdk.NetClient_SetFrameRate(iLogonID, 0, 12, 0);
		// Turns output 1 on and leaves output 0 untouched; the checkbox assertions at the end
		// expect exactly that pattern.
		sdk.NetClient_SetOutportState(iLogonID, 1, 1);
		sdk.NetClient_Logoff(iLogonID);

		Show_Picture_Config config = settings(play(3101));
		assertEquals("Channel 1", text(config, R.id.Picture_Channel_Name));
		assertEquals(0, selected(config, R.id.Picture_Protocol_Type));
		assertEquals(0, selected(config, R.id.Picture_Stream_Type));
		assertEquals(1, selected(config, R.id.Picture_Video_Type));
		assertEquals(1, selected(config, R.id.Picture_Video_zhishi));
		assertEquals("D1", ((Spinner) config.findViewById(R.id.Picture_Video_Size)).getSelectedItem());
		// Size position 4 is the "D1" entry checked just above; encode position 1 comes from
		// SetEncodeMode with value 1.
		assertEquals("4 4 12 1 333", template(config));
		// The device reports two outputs, so the form builds two checkboxes.
		assertEquals(2, ((LinearLayout) config.findViewById(R.id.Picture_Port_Able)).getChildCount());
		assertFalse(port(config, 0).isChecked());
		assertTrue(port(config, 1).isChecked());
	}

	@Test
	public void savedValuesAreWhatTheDeviceReports() {
		// The video screen is kept so the form can be opened a second time after saving.
		Show_Video_View video = play(3102);
		Show_Picture_Config config = settings(video);
		select(config, R.id.Picture_Video_Size, 3);
		select(config, R.id.Picture_Video_quality, 2);
		((EditText) config.findViewById(R.id.Picture_Video_Rate)).setText("15");
		select(config, R.id.Picture_Code_Setting, 1);
		((EditText) config.findViewById(R.id.Picture_Bit_Limit)).setText("500");
		select(config, R.id.Picture_Video_zhishi, 1);
		select(config, R.id.Picture_Video_Type, 1);
		// Toggles output 0; after the save it reads back as checked and output 1 as unchecked.
		port(config, 0).performClick();
		save(config, R.string.Notes_Save_Succeed);
		// A successful save closes the form.
		assertTrue(config.isFinishing());

		config = settings(video);
		// The reopened form loads from the device again, so "3 2 15 1 500" shows that every edited
		// value reached it.
		assertEquals("3 2 15 1 500", template(config));
		assertEquals(1, selected(config, R.id.Picture_Video_zhishi));
		assertEquals(1, selected(config, R.id.Picture_Video_Type));
		assertTrue(port(config, 0).isChecked());
		assertFalse(port(config, 1).isChecked());
	}

	@Test
	public void sizeChangeShowsConnectingUntilThePictureRestarts() {
		Show_Video_View video = play(3107);
		Show_Picture_Config config = settings(video);
		select(config, R.id.Picture_Video_Size, 3);
		// Clicked directly rather than through save(), so there is no toast check and no idle
		// before the device-name texts are read.
		config.findViewById(R.id.Picture_Save).performClick();
		List<String> texts = AppStart.deviceNameTexts(video);
		// While the picture restarts, the name line must show the logon note, and it must end on
		// the device and channel name again.
		assertTrue(texts.contains(video.getString(R.string.Notes_Logon_Success)));
		assertEquals("Door - Channel 1", texts.get(texts.size() - 1));
	}

	@Test
	public void backLeavesWithoutSaving() {
		Show_Video_View video = play(3103);
		Show_Picture_Config config = settings(video);
		select(config, R.id.Picture_Video_Size, 4);
		// Back closes the form without sending the change, so the reopened form still shows size
		// position 2, the value the device had.
		config.findViewById(R.id.Picture_Back).performClick();
		assertTrue(config.isFinishing());
		assertEquals(2, selected(settings(video), R.id.Picture_Video_Size));
	}

	@Test
	public void modeOneKeepsSavedValuesAndRecommendedShowsRecordOne() {
		Show_Video_View video = play(3104);
		Show_Picture_Config config = settings(video);
		// Protocol position 2 loads the stored mode-1 record, which the next assertion compares
		// field by field.
		select(config, R.id.Picture_Protocol_Type, 2);
		cls_Transport mode1 = new cls_Transport();
		DBAccess.GetInstance().GetMode1Setting(mode1);
		assertEquals(mode1.getVideoSize() + " " + mode1.getVideoQuality() + " " + mode1.getFrameRate() + " "
				+ mode1.getEncodeMode() + " " + mode1.getBitLimit(), template(config));
		((EditText) config.findViewById(R.id.Picture_Bit_Limit)).setText("640");
		save(config, R.string.Notes_Save_Succeed);

		config = settings(video);
		select(config, R.id.Picture_Protocol_Type, 2);
		assertEquals(mode1.getVideoSize() + " " + mode1.getVideoQuality() + " " + mode1.getFrameRate() + " "
				+ mode1.getEncodeMode() + " 640", template(config));
		// Protocol position 1 shows the recommended record from GetCommendSetting, which the
		// earlier save leaves unchanged.
		select(config, R.id.Picture_Protocol_Type, 1);
		cls_Transport recommended = new cls_Transport();
		DBAccess.GetInstance().GetCommendSetting(recommended);
		assertEquals(recommended.getVideoSize() + " " + recommended.getVideoQuality() + " " + recommended.getFrameRate()
				+ " " + recommended.getEncodeMode() + " " + recommended.getBitLimit(), template(config));
	}

	@Test
	public void subStreamIsReadStoredAndPlayedNextTime() {
		Show_Picture_Config config = settings(play(3105));
		// Switching to stream position 1 reloads the size and bit limit from that stream of the
		// device.
		select(config, R.id.Picture_Stream_Type, 1);
		// the device's sub stream is QCIF at 256 KB/s, its main stream CIF at 1024
		assertEquals(0, selected(config, R.id.Picture_Video_Size));
		assertEquals("256", text(config, R.id.Picture_Bit_Limit));
		save(config, R.string.Notes_Save_Succeed);
		// The saved stream choice is written to the channel row.
		assertEquals(1, storedStream());

		Show_Video_View video = replay();
		// Playing again decodes a 176-pixel-wide picture, the QCIF width, which shows that the
		// stored sub stream was the one requested.
		assertEquals(176, ((VView) video.findViewById(R.id.Real_Time_view_video1)).m_Bitmap.getWidth());
		assertEquals(1, selected(settings(video), R.id.Picture_Stream_Type));
	}

	@Test
	public void failedDeviceCallShowsSaveFailedAndStays() {
		Show_Picture_Config config = settings(play(3106));
		// Logs off the logon ID that the form received in its intent (-1 if it is absent), so the
		// device calls made during the save fail.
		NvssdkAPI.GetInstance().NetClient_Logoff(config.getIntent().getIntExtra("LogonID", -1));
		select(config, R.id.Picture_Stream_Type, 1);
		save(config, R.string.Notes_Save_failed);
		assertFalse(config.isFinishing());
		// After the failure the form stays open and the stored stream is still 0.
		assertEquals(0, storedStream());
	}
}
