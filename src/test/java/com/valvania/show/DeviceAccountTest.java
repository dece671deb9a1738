/*
 * Drives the logged-in app through its menu, device management, channel config and user config
 * screens. Helpers log in through AppStart, open menu entries by index, fill and save the device
 * form, and pass each finished form back to device management with receiveResult. The main looper
 * is idled after each action, so work posted by a click, toasts included, is done before the
 * asserts. Tests cover the menu's targets and its quit prompt, adding, editing and deleting
 * devices along with each validation note, and changing the account name and password.
 */
package com.valvania.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceAccountTest {
	/**
	 * Ordered by menu position: entry i of listview_Menu is expected to start SCREENS[i], which is
	 * why entries 1, 3 and 5 reach device management, channel config and user config.
	 */
	private static final Class<?>[] SCREENS = { Show_Video_View.class, Show_Device_Management.class,
			Show_Group_Config.class, Show_Channel_Config.class, Show_Local_Config.class,
			Show_User_Config.class, Show_Help.class, Show_About.class };
	private Show_Main_Menu m_menu;

	/**
	 * m_menu must already be set by login; the tap's started intent is turned into the returned
	 * screen.
	 */
	private <T extends Activity> T open(int _iEntry, Class<T> _cls) {
		shadowOf((ListView) m_menu.findViewById(R.id.listview_Menu)).performItemClick(_iEntry);
		return AppStart.next(m_menu, _cls);
	}

	/** Logs in and opens device management. */
	private Show_Device_Management devices() throws Exception {
		m_menu = AppStart.login();
		return open(1, Show_Device_Management.class);
	}

	private static void idle() {
		// Runs every task now due on the main looper, so spinner callbacks, toasts and list
		// refreshes posted by the last action happen before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(View _parent, int _iId, String _strText) {
		((EditText) _parent.findViewById(_iId)).setText(_strText);
	}

	private static void assertToast(Activity _activity, int _iString) {
		assertEquals(_activity.getString(_iString), ShadowToast.getTextOfLatestToast());
	}

	/** Fills the whole device form; type 0 IP, 1 forwarding, 2 domain. */
	private static void fill(Show_Device_Modify _form, String _strName, int _iType, String _strID, String _strIP,
			String _strDomain, String _strPort, String _strChannels) {
		// The fields are found through the form's decor view, the root of its whole window.
		View v = _form.getWindow().getDecorView();
		type(v, R.id.Modify_Device_Name, _strName);
		((Spinner) _form.findViewById(R.id.Modify_Device_Type)).setSelection(_iType);
		// Idling right after the type change lets the spinner's selection handling run before the
		// fields are typed, not during a later idle.
		idle();
		type(v, R.id.Modify_Device_ID, _strID);
		type(v, R.id.Modify_Device_IP, _strIP);
		type(v, R.id.Modify_Device_DOMAIN, _strDomain);
		type(v, R.id.Modify_Device_Port, _strPort);
		// All devices get the same user name and password; no case varies them.
		type(v, R.id.Modify_Device_UserName, "admin");
		type(v, R.id.Modify_Device_Password, "1111");
		type(v, R.id.Modify_Device_ChannelNum, _strChannels);
	}

	private static void save(Activity _form) {
		_form.findViewById(R.id.Device_Modify_Save).performClick();
		idle();
	}

	/** Saves the filled form and hands its return back to device management. */
	private static void saveAndReturn(Show_Device_Management _devices, Show_Device_Modify _form) {
		save(_form);
		assertToast(_form, R.string.Notes_Save_Succeed);
		// A successful save finishes the form; the list is expected to refresh on its return, even
		// though RESULT_CANCELED with no data is what gets passed back.
		assertTrue(_form.isFinishing());
		// The form's own intent is the one device management started, which ties this result to
		// that request.
		shadowOf(_devices).receiveResult(_form.getIntent(), Activity.RESULT_CANCELED, null);
		idle();
	}

	private static Show_Device_Modify form(Show_Device_Management _devices, int _iButton) {
		_devices.findViewById(_iButton).performClick();
		return AppStart.next(_devices, Show_Device_Modify.class);
	}

	private static void addTwo(Show_Device_Management _devices) {
		Show_Device_Modify form = form(_devices, R.id.Add_Device_Button);
		fill(form, "Gate", 0, "", "10.0.0.1", "", "3000", "4");
		saveAndReturn(_devices, form);
		form = form(_devices, R.id.Add_Device_Button);
		// Yard is type 1 with device ID AB12; the checks below show that type 1 brings up the ID
		// field and relabels the IP field as the server address.
		fill(form, "Yard", 1, "AB12", "10.0.0.9", "", "6000", "2");
		assertEquals(View.VISIBLE, form.findViewById(R.id.Modify_Device_ID).getVisibility());
		assertEquals(form.getString(R.string.Title_Device_Server_Address),
				((TextView) form.findViewById(R.id.Modify_Device_TextView_IP)).getText().toString());
		saveAndReturn(_devices, form);
	}

	private static ExpandableListAdapter hosts(Activity _activity, int _iList) {
		return ((ExpandableListView) _activity.findViewById(_iList)).getExpandableListAdapter();
	}

	/** Asserts the list holds these devices, each with channels "Channel 1".."Channel n". */
	private static void assertHosts(ExpandableListAdapter _list, String[] _arrName, int[] _arrCount) {
		// The group count must match exactly, so an extra device fails; only the last child is
		// checked: a count of 4 expects child 3 to read "Channel 4".
		assertEquals(_arrName.length, _list.getGroupCount());
		for (int i = 0; i < _arrName.length; i++) {
			assertEquals(_arrName[i], _list.getGroup(i));
			assertEquals(_arrCount[i], _list.getChildrenCount(i));
			assertEquals("Channel " + _arrCount[i], _list.getChild(i, _arrCount[i] - 1));
		}
	}

	private static int hostCount() {
		ArrayList<cls_Host> arr = new ArrayList<cls_Host>();
		DBAccess.GetInstance().GetAllHostInfo(arr);
		return arr.size();
	}

	private static void answer(int _iButton) {
		// The latest dialog is the one answered, so this must follow straight after the action
		// that raised it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(_iButton).performClick();
		idle();
	}

	@Test
	public void menuOpensEachScreenAndBackAsksBeforeQuitting() throws Exception {
		m_menu = AppStart.login();
		for (int i = 0; i < SCREENS.length; i++) {
			shadowOf((ListView) m_menu.findViewById(R.id.listview_Menu)).performItemClick(i);
			// Only each tap's started intent is read; no screen is built, so the menu goes on
			// taking the taps.
			assertEquals(SCREENS[i].getName(), shadowOf(m_menu).getNextStartedActivity().getComponent().getClassName());
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Returning true means the menu handles back itself: the negative answer keeps it open and
		// the positive one finishes it.
		assertTrue(m_menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(m_menu.getString(R.string.Title_Noate_Quit_Software),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(m_menu.isFinishing());
		m_menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(m_menu.isFinishing());
	}

	@Test
	public void addedDevicesShowWithChannelsInDevicesAndChannelConfig() throws Exception {
		Show_Device_Management devices = devices();
		addTwo(devices);
		String[] names = { "Gate", "Yard" };
		int[] counts = { 4, 2 };
		assertHosts(hosts(devices, R.id.Host_menu), names, counts);
		// Channel config must list the same devices and channel counts as device management.
		assertHosts(hosts(open(3, Show_Channel_Config.class), R.id.Channel_Host_menu), names, counts);
		cls_Host host = new cls_Host();
		DBAccess.GetInstance().GetHostInfoByName("Yard", host);
		// Yard's spinner position 1 is expected to be stored as connect type id 1.
		assertEquals(1, host.getConnectTypeID());
		assertEquals("AB12", host.getDeviceID());
	}

	@Test
	public void eachFormMistakeShowsItsNoteAndSavesNothing() throws Exception {
		Show_Device_Management devices = devices();
		addTwo(devices);
		// One form is reused for every case; a refused save leaves it open, and the next fill
		// overwrites every field.
		Show_Device_Modify form = form(devices, R.id.Add_Device_Button);
		// name, type, device ID, IP, domain, port, channels, note; each row breaks one rule.
		Object[][] cases = {
				{ "", 0, "", "10.0.0.2", "", "3000", "4", R.string.Notes_Device_Modify_DeviceName_Empty },
				{ "Gate", 0, "", "10.0.0.2", "", "3000", "4", R.string.Notes_Device_Modify_DeviceName_Exist },
				{ "New", 1, "", "10.0.0.2", "", "3000", "4", R.string.Notes_Device_Modify_DeviceID_Empty },
				{ "New", 1, "A#1", "10.0.0.2", "", "3000", "4", R.string.Notes_Device_Modify_DeviceID_WRONG },
				{ "New", 1, "AB12", "10.0.0.2", "", "3000", "4", R.string.Notes_Device_Modify_DeviceID_EXIST },
				{ "New", 2, "", "", "", "3000", "4", R.string.Notes_Device_Modify_DomainName_Empty },
				{ "New", 2, "", "", "my cam", "3000", "4", R.string.Notes_Device_Modify_DomainName_Ill },
				{ "New", 0, "", "", "", "3000", "4", R.string.Notes_Device_Modify_ConnectIP_Empty },
				{ "New", 0, "", "10.0.0.256", "", "3000", "4", R.string.Notes_Device_Modify_ConnectIP_Illegal },
				{ "New", 0, "", "10.0.1", "", "3000", "4", R.string.Notes_Device_Modify_ConnectIP_Illegal },
				{ "New", 1, "10.0.0.2", "10.0.0.2", "", "3000", "4", R.string.Notes_Device_Modify_ConnectIP_DeviceID_Same },
				{ "New", 0, "", "10.0.0.1", "", "3000", "4", R.string.Notes_Device_Modify_ConnectIP_Exist },
				{ "New", 0, "", "10.0.0.2", "", "0", "4", R.string.Notes_Device_Modify_PortNum_Illegal },
				{ "New", 0, "", "10.0.0.2", "", "65536", "4", R.string.Notes_Device_Modify_PortNum_Illegal },
				{ "New", 0, "", "10.0.0.2", "", "3000", "0", R.string.Notes_Device_Modify_ChannelNum_Illegal },
				{ "New", 0, "", "10.0.0.2", "", "3000", "65", R.string.Notes_Device_Modify_ChannelNum_Illegal } };
		for (int i = 0; i < cases.length; i++) {
			Object[] c = cases[i];
			// Without the reset, a case that showed no toast would still see the previous case's
			// note.
			ShadowToast.reset();
			fill(form, (String) c[0], (Integer) c[1], (String) c[2], (String) c[3], (String) c[4], (String) c[5], (String) c[6]);
			save(form);
			assertEquals("case " + i, form.getString((Integer) c[7]), ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
			// Staying at 2 (Gate and Yard) shows that no refused case stored a row.
			assertEquals(2, hostCount());
		}
		// The bounds themselves are allowed.
		fill(form, "New", 2, "", "", "cam1@server.dv.example", "65535", "64");
		saveAndReturn(devices, form);
		// The new device is expected as group 2, after Gate and Yard.
		assertEquals(64, hosts(devices, R.id.Host_menu).getChildrenCount(2));
	}

	@Test
	public void modifiedDeviceShowsItsChangeAndMoreChannels() throws Exception {
		Show_Device_Management devices = devices();
		devices.findViewById(R.id.Modify_Device_Button).performClick();
		// With no devices stored, Modify gives the no-device note; once there are devices but none
		// is expanded, it gives the no-selection note instead.
		assertToast(devices, R.string.Notes_Device_No_Device);
		addTwo(devices);
		devices.findViewById(R.id.Modify_Device_Button).performClick();
		assertToast(devices, R.string.Notes_Device_No_Select);

		((ExpandableListView) devices.findViewById(R.id.Host_menu)).expandGroup(0);
		Show_Device_Modify form = form(devices, R.id.Modify_Device_Button);
		assertEquals("10.0.0.1", ((EditText) form.findViewById(R.id.Modify_Device_IP)).getText().toString());
		type(form.getWindow().getDecorView(), R.id.Modify_Device_Name, "Front gate");
		// Gate's channels go from 4 to 6; the list must then show 6 children ending at "Channel
		// 6".
		type(form.getWindow().getDecorView(), R.id.Modify_Device_ChannelNum, "6");
		saveAndReturn(devices, form);
		assertHosts(hosts(devices, R.id.Host_menu), new String[] { "Front gate", "Yard" }, new int[] { 6, 2 });
	}

	@Test
	public void deletedDeviceAndItsChannelsLeaveTheLists() throws Exception {
		Show_Device_Management devices = devices();
		addTwo(devices);
		ExpandableListView list = (ExpandableListView) devices.findViewById(R.id.Host_menu);
		list.expandGroup(0);
		// Expanding and then collapsing leaves nothing open, and Delete treats that as no
		// selection.
		list.collapseGroup(0);
		devices.findViewById(R.id.Delete_Device_Button).performClick();
		assertToast(devices, R.string.Notes_Device_No_Select);

		list.expandGroup(1);
		list.expandGroup(0);
		// Expanding group 0 is expected to collapse group 1, so only one device is open and Gate
		// is the one deleted.
		assertFalse(list.isGroupExpanded(1));
		devices.findViewById(R.id.Delete_Device_Button).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(devices.getString(R.string.Notes_Delte_Select_Item), shadowOf(ask).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertToast(devices, R.string.Notes_Delte_Succeed);
		assertHosts(hosts(devices, R.id.Host_menu), new String[] { "Yard" }, new int[] { 2 });
		// Channel config is opened afresh and must show the deletion too; the channel table
		// keeping only Yard's 2 channels shows that Gate's 4 went with it.
		assertHosts(hosts(open(3, Show_Channel_Config.class), R.id.Channel_Host_menu), new String[] { "Yard" }, new int[] { 2 });
		ArrayList<cls_Channel> channels = new ArrayList<cls_Channel>();
		DBAccess.GetInstance().GetAllChannel(channels);
		assertEquals(2, channels.size());
	}

	/** Taps account row _iRow, types into the dialog's fields in order and presses OK. */
	private static void account(Show_User_Config _config, int _iRow, int[] _arrId, String... _arrText) {
		// Row 0 is the user name and row 1 the password; the dialog's fields are filled in the
		// order of _arrId.
		shadowOf((ListView) _config.findViewById(R.id.List_User_Config)).performItemClick(_iRow);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < _arrId.length; i++) {
			((EditText) dialog.findViewById(_arrId[i])).setText(_arrText[i]);
		}
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void changedUserNameAndPasswordLogInAndOldPairDoesNot() throws Exception {
		m_menu = AppStart.login();
		Show_User_Config config = open(5, Show_User_Config.class);
		int[] name = { R.id.UserName_Modify };
		int[] pass = { R.id.Password_Modify_Old, R.id.Password_Modify_New, R.id.Password_Modify_Confirm };
		account(config, 0, name, "");
		assertToast(config, R.string.Notes_UserName_Empty);
		// 17 letters are refused and 16 saved, so a name is at most 16 characters; the password
		// check below uses the same lengths.
		account(config, 0, name, "abcdefghijklmnopq");
		assertToast(config, R.string.Notes_UserName_LenWrong);
		account(config, 0, name, "abcdefghijklmnop");
		assertToast(config, R.string.Notes_Save_Succeed);
		account(config, 1, pass, "wrong", "pw", "pw");
		assertToast(config, R.string.Notes_Password_Error);
		// The old password "admin" passes this time, so the empty new password is what the note
		// refers to.
		account(config, 1, pass, "admin", "", "");
		assertToast(config, R.string.Notes_New_Password_Empty);
		account(config, 1, pass, "admin", "abcdefghijklmnopq", "abcdefghijklmnopq");
		assertToast(config, R.string.Notes_Password_LenWrong);
		account(config, 1, pass, "admin", "pw", "px");
		assertToast(config, R.string.Notes_Password_Diffrent);
		account(config, 1, pass, "admin", "pw", "pw");
		assertToast(config, R.string.Notes_Save_Succeed);
		View row = ((ListView) config.findViewById(R.id.List_User_Config)).getChildAt(1);
		// The row shows six asterisks for the two-character "pw".
		assertEquals("******", ((TextView) row.findViewById(R.id.User_Value)).getText().toString());

		// A new login screen is built directly, not through startApp, so the database holding the
		// changed account is kept.
		Show_Login login = Robolectric.buildActivity(Show_Login.class).setup().get();
		View v = login.getWindow().getDecorView();
		type(v, R.id.Login_UserName, "admin");
		type(v, R.id.Login_Password, "admin");
		login.findViewById(R.id.Login).performClick();
		// The old admin pair is refused; the new pair leads on to the main menu, which next
		// checks.
		assertToast(login, R.string.Notes_Login_Error);
		type(v, R.id.Login_UserName, "abcdefghijklmnop");
		type(v, R.id.Login_Password, "pw");
		login.findViewById(R.id.Login).performClick();
		AppStart.next(login, Show_Main_Menu.class);
	}
}
