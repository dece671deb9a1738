/*
 * Covers login, the local-config screen, help and about through Robolectric, starting either from
 * the welcome screen or from a logged-in menu. restart() builds a new welcome activity and follows
 * it to the login screen, which is how these tests check that settings survive a new start. The
 * last test compares every id declared in public.xml with both the generated R classes and the
 * runtime resource table.
 */
package com.valvania.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	private static Show_Login restart() {
		// A new welcome activity, followed to the login screen it starts, reads the stored
		// settings the way a cold start would.
		return AppStart.next(Robolectric.buildActivity(Show_Welcome.class).setup().get(), Show_Login.class);
	}

	private static void type(Activity _activity, int _iId, String _strText) {
		((EditText) _activity.findViewById(_iId)).setText(_strText);
	}

	/**
	 * Logs in, clicks the menu row at _iPosition and returns the activity that click starts, as
	 * AppStart.next yields it for _cls.
	 */
	private static Activity openMenuEntry(int _iPosition, Class<? extends Activity> _cls) throws Exception {
		Show_Main_Menu menu = AppStart.login();
		shadowOf((ListView) menu.findViewById(R.id.listview_Menu)).performItemClick(_iPosition);
		return AppStart.next(menu, _cls);
	}

	@Test
	public void startsOnLoginAndDefaultUserReachesMenu() throws Exception {
		Show_Login login = AppStart.startApp();
		assertEquals("admin", ((EditText) login.findViewById(R.id.Login_UserName)).getText().toString());
		// Starting the app leaves the database file under the app's data directory.
		assertTrue(new File(android.os.Environment.getDataDirectory(), "data/com.valvania.show/EasyMobil.db").exists());
		type(login, R.id.Login_Password, "admin");
		login.findViewById(R.id.Login).performClick();
		// A correct login finishes the login screen; the next line requires that it started the
		// menu.
		assertTrue(login.isFinishing());
		AppStart.next(login, Show_Main_Menu.class);
	}

	@Test
	public void wrongPasswordShowsErrorAndStays() throws Exception {
		Show_Login login = AppStart.startApp();
		type(login, R.id.Login_Password, "nimda");
		login.findViewById(R.id.Login).performClick();
		assertEquals(login.getString(R.string.Notes_Login_Error), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A wrong password starts no activity at all.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rememberedPasswordIsFilledInAtNextStart() throws Exception {
		Show_Login login = AppStart.startApp();
		assertEquals("", ((EditText) login.findViewById(R.id.Login_Password)).getText().toString());
		type(login, R.id.Login_Password, "admin");
		((CheckBox) login.findViewById(R.id.Login_check_Remember)).setChecked(true);
		login.findViewById(R.id.Login).performClick();
		// Logging in with Remember checked stores the password, so the next start fills it in.
		assertEquals("admin", ((EditText) restart().findViewById(R.id.Login_Password)).getText().toString());
	}

	@Test
	public void localConfigSavesRememberAndDormantWhichHoldsTheWakeLock() throws Exception {
		// Menu position 4 opens the local settings.
		Activity config = openMenuEntry(4, Show_Local_Config.class);
		((CheckBox) config.findViewById(R.id.Local_Config_check_Remember)).setChecked(true);
		((CheckBox) config.findViewById(R.id.Local_Config_Dormant_Is)).setChecked(true);
		config.findViewById(R.id.Local_Config_Save).performClick();
		assertTrue(config.isFinishing());

		CLS_Check.setIsUnlocal(false);
		Show_Login login = restart();
		// With Dormant saved, the restarted app holds a wake lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(((CheckBox) login.findViewById(R.id.Login_check_Remember)).isChecked());
		// setup() runs create, start and resume; pausing a local-config screen must then release
		// the lock.
		Robolectric.buildActivity(Show_Local_Config.class).setup().pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void localConfigBackAsksToSaveFirst() throws Exception {
		Activity config = openMenuEntry(4, Show_Local_Config.class);
		((CheckBox) config.findViewById(R.id.Local_Config_check_Remember)).setChecked(true);
		// Back after an unsaved change is consumed (the call returns true) and opens a dialog
		// instead of leaving.
		assertTrue(config.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The on-screen back button does not finish either; it opens the confirmation dialog
		// checked below.
		config.findViewById(R.id.Local_Config_Back).performClick();
		assertFalse(config.isFinishing());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(config.getString(R.string.Notes_Is_Sure_Back), shadowOf(ask).getTitle().toString());
		// Confirming saves before leaving, as the Remember box at the next start shows.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click handling is posted, so the looper must idle before the activity is
		// finishing.
		ShadowLooper.idleMainLooper();
		assertTrue(config.isFinishing());
		assertTrue(((CheckBox) restart().findViewById(R.id.Login_check_Remember)).isChecked());
	}

	@Test
	public void screensHoldNoWakeLockWithDormantOff() throws Exception {
		AppStart.startApp();
		// With Dormant off, the most recent wake lock is not held.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void helpLoadsTheEnglishPage() throws Exception {
		// Menu position 6 opens help.
		Show_Help help = (Show_Help) openMenuEntry(6, Show_Help.class);
		assertEquals("file:///android_asset/help_en.html", shadowOf((android.webkit.WebView) help.findViewById(R.id.HelpView)).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void helpLoadsTheChinesePageForChina() throws Exception {
		Show_Help help = (Show_Help) openMenuEntry(6, Show_Help.class);
		// Under the zh-rCN qualifier the page is help_main.html, not help_en.html.
		assertEquals("file:///android_asset/help_main.html", shadowOf((android.webkit.WebView) help.findViewById(R.id.HelpView)).getLastLoadedUrl());
	}

	@Test
	public void aboutOpens() throws Exception {
		// Passes when clicking menu row 7 leads AppStart.next to a Show_About.
		openMenuEntry(7, Show_About.class);
	}

	@Test
	public void resourceTableAgreesWithR() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String strPublic = new String(Files.readAllBytes(new File("src/main/res/values/public.xml").toPath()), "UTF-8");
		// Each match yields the type, the name and the hex id of one public resource entry.
		Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(strPublic);
		int iCount = 0;
		while (m.find()) {
			Class<?> cls = Class.forName("com.valvania.show.R$" + m.group(1));
			// Parsed as a long and then cast, so hex values at or above 0x80000000 do not throw;
			// for example "7f010000" gives 2130771968.
			int iValue = (int) Long.parseLong(m.group(3), 16);
			// The resource name is the failure message, so a mismatch names the entry.
			assertEquals(m.group(2), iValue, cls.getField(m.group(2)).getInt(null));
			assertEquals(m.group(2), iValue, res.getIdentifier(m.group(2), m.group(1), "com.valvania.show"));
			iCount++;
		}
		// Requiring more than 100 matches keeps a pattern that matched nothing from passing with
		// no checks made.
		assertTrue(iCount > 100);
	}
}
