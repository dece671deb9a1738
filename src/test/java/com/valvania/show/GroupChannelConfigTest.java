/*
 * Tests the channel config and group config screens over a fixed data set. open logs in, writes
 * device D1 with channels C0 and C1 and group G straight through DBAccess, links C1 to G if asked,
 * and only then taps a menu entry so the screen loads those rows. Channels and groups are chosen
 * by expanding a list group and sending a real touch down and up on a child row. Screens opened
 * for a result are handed back with their actual result through returnResult. idle moves the main
 * looper's clock one second ahead, so delayed posts run as well.
 */
package com.valvania.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GroupChannelConfigTest {
	/**
	 * Menu positions of the two screens, matching the order the menu lists them.
	 */
	private static final int CHANNEL_CONFIG = 3, GROUP_CONFIG = 2;
	/** C1's id; it differs from the ids of D1 and G, so a mixed-up id shows. */
	private static final int C1_ID = 2;
	private Show_Main_Menu m_menu;

	/** Logs in, stores device D1 (channels C0, C1) and group G (with C1 if _bLinked), opens menu entry _iEntry. */
	private <T extends Activity> T open(int _iEntry, Class<T> _cls, boolean _bLinked) throws Exception {
		m_menu = AppStart.login();
		DBAccess db = DBAccess.GetInstance();
		cls_Host host = new cls_Host();
		host.setHostName("D1");
		// The Add results go unchecked here; the host's id is read back by name.
		db.AddHostInfo(host);
		db.GetHostInfoByName("D1", host);
		for (int i = 0; i < 2; i++) {
			cls_Channel channel = new cls_Channel();
			channel.setHostID(host.getHostID());
			// C0 is added before C1, so C1_ID = 2 relies on the new database numbering the
			// channels from 1.
			channel.setChannelName("C" + i);
			db.AddChannel(channel);
		}
		cls_Group group = new cls_Group();
		group.setGroupName("G");
		db.AddGroup(group);
		if (_bLinked) {
			// Group id 1 is the id that G, as the only group, is expected to get.
			db.AddOneChannel(C1_ID, 1);
		}
		// The entry is opened after the rows are written, so the screen loads them when it is
		// created.
		return reopen(_iEntry, _cls);
	}

	private <T extends Activity> T reopen(int _iEntry, Class<T> _cls) {
		shadowOf((ListView) m_menu.findViewById(R.id.listview_Menu)).performItemClick(_iEntry);
		return AppStart.next(m_menu, _cls);
	}

	private static void idle() {
		// Unlike a plain idle, this advances the clock one second and runs tasks that fall due in
		// that time too.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	private static void click(Activity _activity, int _iId) {
		_activity.findViewById(_iId).performClick();
		idle();
	}

	private static void type(Activity _activity, int _iId, String _strText) {
		((EditText) _activity.findViewById(_iId)).setText(_strText);
	}

	private static String text(Activity _activity, int _iId) {
		return ((EditText) _activity.findViewById(_iId)).getText().toString();
	}

	private static ExpandableListView list(Activity _activity, int _iId) {
		return (ExpandableListView) _activity.findViewById(_iId);
	}

	/** Expands group _iGroup and taps its child _iChild with a finger. */
	private static void pick(Activity _activity, int _iListId, int _iGroup, int _iChild) {
		ExpandableListView list = list(_activity, _iListId);
		list.expandGroup(_iGroup);
		idle();
		// The child's packed position becomes a flat list index; subtracting the first visible
		// position turns it into an index among the row views on screen, which is what getChildAt
		// counts.
		int iFlat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(_iGroup, _iChild));
		View row = list.getChildAt(iFlat - list.getFirstVisiblePosition());
		// The centre of the row, so the touch lands inside it.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down and an up at the same point 50 ms apart make a tap that reaches the list's own
		// child click handling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void answerYes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Clicks _iButton on _parent, which opens _cls for a result; returns the opened screen. */
	private static <T extends Activity> T openForResult(Activity _parent, int _iButton, Class<T> _cls) {
		click(_parent, _iButton);
		return AppStart.next(_parent, _cls);
	}

	/** Hands the result of _child back to _parent. */
	private static void returnResult(Activity _parent, Activity _child) {
		assertTrue(_child.isFinishing());
		// The child's real result code and intent are passed on, because the channel picker
		// returns ChannelID in its intent.
		shadowOf(_parent).receiveResult(_child.getIntent(), shadowOf(_child).getResultCode(), shadowOf(_child).getResultIntent());
		idle();
	}

	private static Show_Channel_Modify modify(Show_Channel_Config _config, int _iChild) {
		// D1 is group 0 of the list; the child index picks C0 (0) or C1 (1).
		pick(_config, R.id.Channel_Host_menu, 0, _iChild);
		return openForResult(_config, R.id.Channel_Modify_Button, Show_Channel_Modify.class);
	}

	@Test
	public void channelConfigModifiesChannelAndKeepsIt() throws Exception {
		Show_Channel_Modify modify = modify(open(CHANNEL_CONFIG, Show_Channel_Config.class, false), 0);
		type(modify, R.id.Modif_Channel_Name, "Gate");
		type(modify, R.id.Modif_Device_ID, "7");
		int[] spinners = { R.id.Modif_Procol_Type, R.id.Modif_Com_Rate, R.id.Modif_Com_Port, R.id.Modif_Stream_Type };
		// Each spinner is given a set position; the reopened form must show the same positions,
		// which proves the save kept them.
		int[] positions = { 0, 1, 0, 1 };
		for (int i = 0; i < spinners.length; i++) {
			((Spinner) modify.findViewById(spinners[i])).setSelection(positions[i]);
		}
		idle();
		click(modify, R.id.Modif_Save);
		assertEquals(modify.getString(R.string.Notes_Save_Succeed), toast());
		assertTrue(modify.isFinishing());

		// A new config screen opened through the menu makes the form read the stored row, not the
		// earlier form.
		Show_Channel_Modify again = modify(reopen(CHANNEL_CONFIG, Show_Channel_Config.class), 0);
		assertEquals("Gate", text(again, R.id.Modif_Channel_Name));
		assertEquals("7", text(again, R.id.Modif_Device_ID));
		for (int i = 0; i < spinners.length; i++) {
			assertEquals(positions[i], ((Spinner) again.findViewById(spinners[i])).getSelectedItemPosition());
		}
	}

	@Test
	public void channelFormBackAsksToSaveFirst() throws Exception {
		Show_Channel_Modify modify = modify(open(CHANNEL_CONFIG, Show_Channel_Config.class, false), 0);
		type(modify, R.id.Modif_Channel_Name, "Renamed");
		// The back key is consumed and shows a dialog instead of closing the form.
		assertTrue(modify.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The Back button raises the confirmation too, and the form stays open until it is
		// answered.
		click(modify, R.id.Modif_Back);
		assertFalse(modify.isFinishing());
		assertEquals(modify.getString(R.string.Notes_Is_Sure_Back),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		answerYes();
		assertTrue(modify.isFinishing());
		// The reopened form still shows "Renamed", so answering yes is expected to save the change
		// as well as close.
		assertEquals("Renamed", text(modify(reopen(CHANNEL_CONFIG, Show_Channel_Config.class), 0), R.id.Modif_Channel_Name));
	}

	@Test
	public void channelConfigRefusesNoSelectionEmptyAndTakenName() throws Exception {
		Show_Channel_Config config = open(CHANNEL_CONFIG, Show_Channel_Config.class, false);
		// Nothing has been picked yet, so no channel is selected.
		click(config, R.id.Channel_Modify_Button);
		assertEquals(config.getString(R.string.Notes_Channel_Config_No_Channel_Selected), toast());

		Show_Channel_Modify modify = modify(config, 1);
		// A name of a single space is refused with the empty-name note.
		type(modify, R.id.Modif_Channel_Name, " ");
		click(modify, R.id.Modif_Save);
		assertEquals(modify.getString(R.string.Notes_ChannelName_Not_Empty), toast());
		// C0 is D1's other channel, so giving C1 that name is refused.
		type(modify, R.id.Modif_Channel_Name, "C0");
		click(modify, R.id.Modif_Save);
		assertEquals(modify.getString(R.string.Notes_Channel_exist), toast());
		assertFalse(modify.isFinishing());
	}

	@Test
	public void groupConfigAddsGroupAndRefusesEmptyOrTakenName() throws Exception {
		Show_Group_Config config = open(GROUP_CONFIG, Show_Group_Config.class, false);
		Show_Group_Add add = openForResult(config, R.id.Group_Add, Show_Group_Add.class);
		click(add, R.id.Group_Add_Save);
		assertEquals(add.getString(R.string.Notes_Group_Add_GroupName_Empty), toast());
		type(add, R.id.Add_Group_Name, "G");
		click(add, R.id.Group_Add_Save);
		assertEquals(add.getString(R.string.Notes_Group_Add_GroupName_exist), toast());
		type(add, R.id.Add_Group_Name, "Door");
		click(add, R.id.Group_Add_Save);
		assertEquals(add.getString(R.string.Notes_Group_Add_AddSucceed), toast());
		// The add screen finishes after its success note; its result is expected to reload the
		// list as G and then Door.
		returnResult(config, add);
		ExpandableListAdapter groups = list(config, R.id.Group_Menu).getExpandableListAdapter();
		assertEquals(2, groups.getGroupCount());
		assertEquals("Door", groups.getGroup(1));
	}

	@Test
	public void groupConfigAddsChannelToSelectedGroupOnce() throws Exception {
		Show_Group_Config config = open(GROUP_CONFIG, Show_Group_Config.class, false);
		// No group is expanded yet, so adding a channel has no target.
		click(config, R.id.Group_Add_Channel);
		assertEquals(config.getString(R.string.Notes_Channel_Config_No_Group_Selected), toast());

		// Expanding G selects it as the target of the picker.
		list(config, R.id.Group_Menu).expandGroup(0);
		// C1 is added twice: the first round links it, the second is refused, and the group still
		// holds one channel each time.
		for (int i = 0; i < 2; i++) {
			Show_Group_Add_Channel picker = openForResult(config, R.id.Group_Add_Channel, Show_Group_Add_Channel.class);
			click(picker, R.id.Group_Add_Channel_Save);
			assertEquals(picker.getString(R.string.Notes_Channel_Config_No_Channel_Selected), toast());
			pick(picker, R.id.Host_menu, 0, 1);
			click(picker, R.id.Group_Add_Channel_Save);
			// The picker must return C1's own id under "ChannelID", not the id of the host or the
			// group.
			assertEquals(C1_ID, shadowOf(picker).getResultIntent().getIntExtra("ChannelID", -1));
			returnResult(config, picker);
			assertEquals(1, list(config, R.id.Group_Menu).getExpandableListAdapter().getChildrenCount(0));
		}
		assertEquals(config.getString(R.string.Notes_Group_Channel_Add_Exist), toast());
	}

	@Test
	public void groupConfigDeletesChannelFromGroupThenGroup() throws Exception {
		Show_Group_Config config = open(GROUP_CONFIG, Show_Group_Config.class, true);
		// H is written after the screen has loaded, so it appears only once the list reloads; a
		// count of 1 after G's delete shows that reload.
		cls_Group next = new cls_Group();
		next.setGroupName("H");
		DBAccess.GetInstance().AddGroup(next);
		// Tapping C1 under G asks whether to remove it from the group, and yes removes it.
		pick(config, R.id.Group_Menu, 0, 0);
		answerYes();
		assertEquals(config.getString(R.string.Notes_Delte_Succeed), toast());
		ExpandableListAdapter groups = list(config, R.id.Group_Menu).getExpandableListAdapter();
		assertEquals(0, groups.getChildrenCount(0));
		// Both deletes show the same note, so the reset makes the check below see the group
		// delete's own toast.
		ShadowToast.reset();
		// G is still expanded from the pick, so Group_Delete acts on it.
		click(config, R.id.Group_Delete);
		answerYes();
		assertEquals(config.getString(R.string.Notes_Delte_Succeed), toast());
		assertEquals(1, groups.getGroupCount());
		// H, now in G's place, was not chosen
		click(config, R.id.Group_Delete);
		// The latest toast must be the no-group note; a second delete note here would fail this
		// check.
		assertEquals(config.getString(R.string.Notes_Channel_Config_No_Group_Selected), toast());
	}
}
