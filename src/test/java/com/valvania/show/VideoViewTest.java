/*
 * Exercises the live-video screen through Robolectric. setUp registers the zhuatu sound with the
 * shadow media player and logs in. addDevice stores a 20-channel device with one channel row, and
 * choose() picks a channel in the picker and passes its result back to the video screen. The touch
 * helpers build multi-pointer MotionEvents, so PTZ buttons, 3D drags and pinches go through the
 * views' own touch handling. Assertions read what NvssdkAPI recorded (PTZ commands and COM-port
 * sends), the drawn bitmap and matrix, the stored database rows, the audio data written and the
 * files written under external storage.
 */
package com.valvania.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.PublicDefine;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
	private Show_Main_Menu m_Menu;

	@Before
	public void setUp() throws Exception {
		// Gives the shadow media player a 100 ms duration and no preparation delay for the raw
		// zhuatu sound, so that source can be prepared when the screen loads it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.valvania.show/" + R.raw.zhuatu),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		m_Menu = AppStart.login();
	}

	/** A device (connect type 0 IP, 1 forwarding, 2 domain) of 20 channels; its channel 20 is stored, control address 3. */
	private static void addDevice(String _strName, int _iType, String _strIP, String _strDomain) {
		cls_Host host = new cls_Host();
		host.setHostName(_strName);
		host.setConnectTypeID(_iType);
		host.setConnectIP(_strIP);
		host.setDomainName(_strDomain);
		// The device ID is derived from the name, so each added device gets its own.
		host.setDeviceID("DEV" + _strName);
		host.setConnectPort(3000);
		host.setUserName("admin");
		host.setPassword("admin");
		host.setChannelNumber(20);
		DBAccess.GetInstance().AddHostInfo(host);
		DBAccess.GetInstance().GetHostInfoByName(_strName, host);
		cls_Channel channel = new cls_Channel();
		channel.setHostID(host.getHostID());
		// Channel number 19 is the device's twentieth channel; the drag test expects port 19 + 256
		// = 275.
		channel.setChannelNo(19);
		channel.setChannelName("Channel 20");
		// The PTZ assertions expect 2 in the address slot of each command sent for this stored 3.
		channel.setControlAddress(3);
		DBAccess.GetInstance().AddChannel(channel);
	}

	private Show_Video_View openVideo() {
		shadowOf((ListView) m_Menu.findViewById(R.id.listview_Menu)).performItemClick(0);
		return AppStart.next(m_Menu, Show_Video_View.class);
	}

	private static List<String> choose(Show_Video_View _video, int _iGroup) {
		return choose(_video, _iGroup, 0);
	}

	/** Picks a channel in Show_Video_Add and runs the notices; returns the device-name texts seen. */
	private static List<String> choose(Show_Video_View _video, int _iGroup, int _iChild) {
		_video.findViewById(R.id.btn_video_switch).performClick();
		Show_Video_Add add = AppStart.next(_video, Show_Video_Add.class);
		ExpandableListView list = add.findViewById(R.id.All_Channel);
		list.expandGroup(_iGroup);
		// Converts (group, child) to a flat list position, the form performItemClick expects.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(_iGroup, _iChild)), 0);
		// The picker finishes as soon as a channel is clicked.
		assertTrue(add.isFinishing());
		// Result delivery between activities is manual under Robolectric.
		shadowOf(_video).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		return AppStart.deviceNameTexts(_video);
	}

	private Show_Video_View playing() {
		addDevice("Door", 0, "127.0.0.1", "");
		Show_Video_View video = openVideo();
		choose(video, 0);
		return video;
	}

	private static void touch(View _view, int _iAction, float... _fXY) {
		// Coordinates come as x, y pairs, so four floats describe two pointers.
		int iCount = _fXY.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[iCount];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[iCount];
		for (int i = 0; i < iCount; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = _fXY[2 * i];
			coords[i].y = _fXY[2 * i + 1];
			coords[i].pressure = 1;
		}
		// The arguments after the coordinates are meta state and button state 0, x and y precision
		// 1, and device id, edge flags, source and flags 0.
		_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, _iAction, iCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void press(Activity _activity, int _iId) {
		// Down then up at (5, 5) inside the button; the expected command list shows that each pair
		// produces a move and its stop.
		touch(_activity.findViewById(_iId), MotionEvent.ACTION_DOWN, 5, 5);
		touch(_activity.findViewById(_iId), MotionEvent.ACTION_UP, 5, 5);
	}

	private static int resOf(Activity _activity, int _iId) {
		// The drawable resource the button currently shows, which tells whether sound is on.
		return shadowOf(((ImageButton) _activity.findViewById(_iId)).getDrawable()).getCreatedFromResId();
	}

	private static float[] values(Matrix _matrix) {
		float[] fValues = new float[9];
		_matrix.getValues(fValues);
		return fValues;
	}

	@Test
	public void chosenChannelPlaysInFirstViewAndStops() {
		addDevice("Door", 0, "127.0.0.1", "");
		Show_Video_View video = openVideo();
		List<String> texts = choose(video, 0);
		assertEquals(video.getString(R.string.Notes_Logon_Success), texts.get(texts.size() - 2));
		assertEquals("Door - Channel 20", texts.get(texts.size() - 1));
		VView view = video.findViewById(R.id.Real_Time_view_video1);
		assertEquals(352, view.m_Bitmap.getWidth());
		assertNotEquals(0, view.m_Bitmap.getPixel(300, 200));

		video.findViewById(R.id.btn_video_stop).performClick();
		assertEquals(video.getString(R.string.Notes_No_Video), ((TextView) video.findViewById(R.id.Text_Device_Name)).getText().toString());
		assertEquals(0, view.m_Bitmap.getPixel(300, 200));
	}

	@Test
	public void soundTogglesAndCaptureWritesBmp() throws Exception {
		// A one-element array lets the anonymous listener add to the count.
		final int[] iBytes = {0};
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack _track, byte[] _bData, AudioFormat _format) {
				iBytes[0] += _bData.length;
			}
		});
		Show_Video_View video = playing();
		video.findViewById(R.id.btn_video_volume).performClick();
		// The first click turns sound on and shows the video_music icon.
		assertEquals(R.drawable.video_music, resOf(video, R.id.btn_video_volume));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// a second of 8 kHz 16-bit sound
		assertTrue(iBytes[0] >= 16000);
		video.findViewById(R.id.btn_video_volume).performClick();
		assertEquals(R.drawable.video_music_s, resOf(video, R.id.btn_video_volume));
		iBytes[0] = 0;
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// With sound off, a further second writes no audio data.
		assertEquals(0, iBytes[0]);

		video.findViewById(R.id.btn_video_capture).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// Three bytes for each of the 352 x 288 pixels plus 54, which is 304182 bytes.
		long lLength = 54 + 352 * 3 * 288;
		// The capture is written off the test thread, so this polls up to 100 times at 50 ms (5 s)
		// until a file of the full length exists.
		for (int i = 0; i < 100 && (folder.listFiles() == null || folder.listFiles().length == 0
				|| folder.listFiles()[0].length() < lLength); i++) {
			Thread.sleep(50);
		}
		File picture = folder.listFiles()[0];
		assertTrue(picture.getName().endsWith(".bmp"));
		assertEquals(lLength, picture.length());
		assertEquals('B', java.nio.file.Files.readAllBytes(picture.toPath())[0]);
	}

	@Test
	public void channelPastTheDeviceFailsOnTheKeptLogon() {
		addDevice("Door", 0, "127.0.0.1", "");
		cls_Host host = new cls_Host();
		DBAccess.GetInstance().GetHostInfoByName("Door", host);
		cls_Channel channel = new cls_Channel();
		channel.setHostID(host.getHostID());
		// Channel number 64 lies past the device's 20 channels.
		channel.setChannelNo(64);
		channel.setChannelName("Channel 65");
		DBAccess.GetInstance().AddChannel(channel);
		Show_Video_View video = openVideo();
		choose(video, 0, 0);
		video.findViewById(R.id.btn_video_stop).performClick();
		// Child 1 is the channel-65 row; it is picked after stopping the first play, while the
		// logon from that play is still kept.
		List<String> texts = choose(video, 0, 1);
		assertEquals(video.getString(R.string.Notes_Rev_Failed), texts.get(texts.size() - 1));
	}

	@Test
	public void freedAudioTrackIsReleased() throws Exception {
		PCMAudioTrack track = new PCMAudioTrack();
		track.PlayAudio();
		track.free();
		// Reflection reaches the private track so the test can check that free() left it
		// uninitialized.
		Field field = PCMAudioTrack.class.getDeclaredField("m_audio_trk");
		field.setAccessible(true);
		assertEquals(AudioTrack.STATE_UNINITIALIZED, ((AudioTrack) field.get(track)).getState());
	}

	@Test
	public void playingChannelJoinsTwoGroups() {
		for (String strName : new String[] {"Hall", "Gate"}) {
			cls_Group group = new cls_Group();
			group.setGroupName(strName);
			DBAccess.GetInstance().AddGroup(group);
		}
		addDevice("Door", 0, "127.0.0.1", "");
		Show_Video_View video = openVideo();
		// The device is group 2 here, after the two groups added above.
		choose(video, 2);
		video.findViewById(R.id.btn_video_group).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, 0, 0);
		// Ticks both groups in the dialog's list before confirming.
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		shadowOf((ListView) m_Menu.findViewById(R.id.listview_Menu)).performItemClick(2);
		Show_Group_Config config = AppStart.next(m_Menu, Show_Group_Config.class);
		ExpandableListView groups = config.findViewById(R.id.Group_Menu);
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));
		// After confirming, each group holds exactly one channel.
		assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void ptzCommandsReachDeviceWithChannelAddress() {
		Show_Video_View video = playing();
		List<int[]> sent = NvssdkAPI.GetInstance().GetPTZCommands();
		// Only commands sent after this point are checked.
		int iBefore = sent.size();
		video.findViewById(R.id.btn_video_ptz).performClick();
		video.findViewById(R.id.btn_video_PTZ_Speed).performClick();
		((SeekBar) video.findViewById(R.id.progress_Control_Step)).setProgress(7);
		for (int id : new int[] {R.id.Ptz_up, R.id.Ptz_down, R.id.Ptz_left, R.id.Ptz_right}) {
			press(video, id);
		}
		// The zoom button and then the brightness button each change what Largen and Shorten send:
		// zoom, then iris, in the expected list.
		for (int button : new int[] {R.id.btn_video_multiple, R.id.btn_video_bright}) {
			video.findViewById(button).performClick();
			press(video, R.id.Video_View_Largen);
			press(video, R.id.Video_View_Shorten);
		}
		video.findViewById(R.id.btn_video_focalize).performClick();
		press(video, R.id.Video_View_Focus_Near);
		press(video, R.id.Video_View_Focus_Far);
		// The preset dialog opens twice with 5 typed in; the positive button gives SET_VIEW and
		// the negative gives CALL_VIEW.
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			video.findViewById(R.id.btn_video_preset).performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.UserName_Modify)).setText("5");
			dialog.getButton(button).performClick();
			ShadowLooper.idleMainLooper();
		}

		int[] iExpected = {PublicDefine.MOVE_UP, PublicDefine.MOVE_UP_STOP, PublicDefine.MOVE_DOWN, PublicDefine.MOVE_DOWN_STOP,
				PublicDefine.MOVE_LEFT, PublicDefine.MOVE_LEFT_STOP, PublicDefine.MOVE_RIGHT, PublicDefine.MOVE_RIGHT_STOP,
				PublicDefine.ZOOM_BIG, PublicDefine.ZOOM_BIG_STOP, PublicDefine.ZOOM_SMALL, PublicDefine.ZOOM_SMALL_STOP,
				PublicDefine.IRIS_OPEN, PublicDefine.IRIS_OPEN_STOP, PublicDefine.IRIS_CLOSE, PublicDefine.IRIS_CLOSE_STOP,
				PublicDefine.FOCUS_NEAR, PublicDefine.FOCUS_NEAR_STOP, PublicDefine.FOCUS_FAR, PublicDefine.FOCUS_FAR_STOP,
				PublicDefine.SET_VIEW, PublicDefine.CALL_VIEW};
		sent = NvssdkAPI.GetInstance().GetPTZCommands();
		// each command goes to the COM port and to the channel's port: {type, action, port, address, speed, preset}
		int[] iActions = new int[(sent.size() - iBefore) / 2];
		for (int i = 0; i < iActions.length; i++) {
			int[] iCommand = sent.get(iBefore + 2 * i);
			iActions[i] = iCommand[1];
			assertEquals(2, iCommand[3]);
			assertEquals(7, iCommand[4]);
		}
		assertArrayEquals(iExpected, iActions);
		// The last command carries preset 5.
		assertEquals(5, sent.get(sent.size() - 1)[5]);
		ArrayList<cls_Channel> channels = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannel(channels);
		assertEquals(7, channels.get(0).getControlStep());
	}

	@Test
	public void presetFieldTrimsANumberTooLongForAnInt() {
		Show_Video_View video = playing();
		video.findViewById(R.id.btn_video_ptz).performClick();
		video.findViewById(R.id.btn_video_preset).performClick();
		EditText field = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.UserName_Modify);
		field.setText("99999999999");
		// Only "99" remains of the eleven digits typed.
		assertEquals("99", field.getText().toString());
	}

	private static void drag(View _view, int _iFromX, int _iFromY, int _iToX, int _iToY) {
		touch(_view, MotionEvent.ACTION_DOWN, _iFromX, _iFromY);
		touch(_view, MotionEvent.ACTION_MOVE, _iToX, _iToY);
		touch(_view, MotionEvent.ACTION_UP, _iToX, _iToY);
	}

	private static int comSends() {
		// Tests compare this count before and after an action.
		return NvssdkAPI.GetInstance().GetComSends().size();
	}

	@Test
	public void drag3DSendsNineByteCommandToComPortThenChannelPort() {
		Show_Video_View video = playing();
		video.findViewById(R.id.btn_video_ptz).performClick();
		drag(video.findViewById(R.id.Real_Time_view_video1), 40, 40, 120, 100);
		List<int[]> sent = NvssdkAPI.GetInstance().GetComSends();
		// COM number 1 is port 2; channel 20 is port 19 + 256
		assertEquals(2, sent.get(sent.size() - 2)[0]);
		int[] iCommand = sent.get(sent.size() - 1);
		assertEquals(275, iCommand[0]);
		// The port number and then nine command bytes.
		assertEquals(10, iCommand.length);
		assertEquals(0xF6, iCommand[1]);
		assertEquals(2, iCommand[3]);
		int iSum = 0;
		for (int i = 2; i < 9; i++) {
			iSum += iCommand[i];
		}
		// The last byte is the sum of entries 2 to 8 kept to seven bits; for example, a sum of 300
		// gives 300 & 0x7F = 44.
		assertEquals(iSum & 0x7F, iCommand[9]);
	}

	@Test
	public void tapsAfterASmallMoveSendNo3D() {
		Show_Video_View video = playing();
		video.findViewById(R.id.btn_video_ptz).performClick();
		View view = video.findViewById(R.id.Real_Time_view_video1);
		int iBefore = comSends();
		drag(view, 100, 100, 102, 101);
		touch(view, MotionEvent.ACTION_DOWN, 250, 250);
		touch(view, MotionEvent.ACTION_UP, 250, 250);
		// Neither a 2 by 1 pixel drag nor the later tap may add a COM send.
		assertEquals(iBefore, comSends());
	}

	@Test
	public void closingSpeedPanelByZoomTurns3DBackOn() {
		Show_Video_View video = playing();
		video.findViewById(R.id.btn_video_ptz).performClick();
		video.findViewById(R.id.btn_video_PTZ_Speed).performClick();
		video.findViewById(R.id.btn_video_multiple).performClick();
		int iBefore = comSends();
		drag(video.findViewById(R.id.Real_Time_view_video1), 40, 40, 120, 100);
		// The zoom button closed the speed panel, so the drag sends its two commands again.
		assertEquals(iBefore + 2, comSends());
	}

	/** Electronic zoom on, then a pinch that spreads two fingers from 250 to 400 px apart. */
	private static float[] zoomAndPinch(Show_Video_View _video) {
		VView view = _video.findViewById(R.id.Real_Time_view_video1);
		_video.findViewById(R.id.btn_video_ZoomBig).performClick();
		touch(view, MotionEvent.ACTION_DOWN, 50, 100);
		// A second finger goes down at pointer index 1; the index is shifted into the action
		// value.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 300, 100);
		touch(view, MotionEvent.ACTION_MOVE, 50, 100, 400, 100);
		// The fingers go from 250 to 350 and then 400 px apart.
		touch(view, MotionEvent.ACTION_MOVE, 50, 100, 450, 100);
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 450, 100);
		touch(view, MotionEvent.ACTION_UP, 50, 100);
		return values(view.DrawMatrix());
	}

	@Test
	public void pinchAndPanChangeDrawnPicture() {
		Show_Video_View video = playing();
		VView view = video.findViewById(R.id.Real_Time_view_video1);
		float[] fNormal = values(view.DrawMatrix());
		float[] fPinched = zoomAndPinch(video);
		// The pinch must enlarge the scale by more than 10%.
		assertTrue(fPinched[Matrix.MSCALE_X] > fNormal[Matrix.MSCALE_X] * 1.1f);

		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 130, 110);
		touch(view, MotionEvent.ACTION_UP, 130, 110);
		// A 30-pixel pan in x shifts the x translation by exactly 30.
		assertEquals(fPinched[Matrix.MTRANS_X] + 30, values(view.DrawMatrix())[Matrix.MTRANS_X], 0.01f);

		video.findViewById(R.id.btn_video_ZoomBig).performClick();
		// Turning electronic zoom off restores the original matrix.
		assertArrayEquals(fNormal, values(view.DrawMatrix()), 0.01f);
		// a new session's pinch starts from scale 1
		assertEquals(fPinched[Matrix.MSCALE_X], zoomAndPinch(video)[Matrix.MSCALE_X], 0.01f);
	}

	@Test
	public void landscapeLaysVideoOutFullScreen() {
		Show_Video_View video = playing();
		RuntimeEnvironment.setQualifiers("+land");
		// Called directly after the qualifiers change, so the activity lays itself out for
		// landscape.
		video.onConfigurationChanged(video.getResources().getConfiguration());
		int iWidth = video.getWindowManager().getDefaultDisplay().getWidth();
		int iHeight = video.getWindowManager().getDefaultDisplay().getHeight();
		assertTrue(iWidth > iHeight);
		View body = video.findViewById(R.id.Video_View_Body_Layout);
		assertEquals(iWidth, body.getLayoutParams().width);
		assertEquals(iHeight, body.getLayoutParams().height);
		assertEquals(iHeight, video.findViewById(R.id.Real_Time_view_video1).getLayoutParams().height);
		assertEquals(View.INVISIBLE, video.findViewById(R.id.video_bottom_button_layout).getVisibility());
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void unresolvedDomainFailsLogon() {
		// A domain name that does not resolve must end in a logon failure.
		addDevice("Far", 2, "", "nowhere.example");
		Show_Video_View video = openVideo();
		List<String> texts = choose(video, 0);
		assertEquals(video.getString(R.string.Notes_Logon_Failed), texts.get(texts.size() - 1));
	}

	@Test
	public void forwardingAndDomainFormsPlay() {
		addDevice("Relay", 1, "127.0.0.1", "");
		addDevice("Vendor", 2, "", "cam.dv.example");
		addDevice("Server", 2, "", "cam@camera.example");
		addDevice("Plain", 2, "", "camera.example");
		Show_Video_View video = openVideo();
		String[] strNames = {"Relay", "Vendor", "Server", "Plain"};
		for (int i = 0; i < strNames.length; i++) {
			List<String> texts = choose(video, i);
			assertEquals(strNames[i] + " - Channel 20", texts.get(texts.size() - 1));
			// Stops the play before the next device is picked.
			video.findViewById(R.id.btn_video_stop).performClick();
		}
	}
}
