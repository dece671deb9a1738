/*
 * Test helpers that drive the app through Robolectric. startApp clears the DBAccess singleton by
 * reflection, deletes the database file and launches Show_Welcome, returning the login screen it
 * starts; login builds on that by entering admin/admin. next turns the intent an activity last
 * started into a set-up activity, checking its class first. deviceNameTexts runs queued
 * main-thread tasks one at a time and records the video screen's device-name label after each
 * change.
 */
package com.valvania.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valvania.db.DBAccess;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a new user would: no database yet, then the launcher.
 */
public class AppStart {
	public static Show_Login startApp() throws Exception {
		// The singleton field is private, so it is reached by reflection; the old instance is
		// closed before being dropped, so the next GetInstance builds a new one on the new file.
		Field field = DBAccess.class.getDeclaredField("dbAccess");
		field.setAccessible(true);
		if (field.get(null) != null) {
			((DBAccess) field.get(null)).close();
			field.set(null, null);
		}
		new File(Environment.getDataDirectory(), "data/com.valvania.show/EasyMobil.db").delete();
		CLS_Check.setIsUnlocal(false);
		// setup() runs the welcome screen through its lifecycle; that screen is expected to start
		// Show_Login.
		return next(Robolectric.buildActivity(Show_Welcome.class).setup().get(), Show_Login.class);
	}

	public static Show_Main_Menu login() throws Exception {
		Show_Login login = startApp();
		((EditText) login.findViewById(R.id.Login_UserName)).setText("admin");
		((EditText) login.findViewById(R.id.Login_Password)).setText("admin");
		login.findViewById(R.id.Login).performClick();
		return next(login, Show_Main_Menu.class);
	}

	/** Runs the main thread's tasks; returns each text that the video screen's device name shows. */
	public static List<String> deviceNameTexts(Show_Video_View _video) {
		List<String> texts = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		TextView name = _video.findViewById(R.id.Text_Device_Name);
		while (!looper.isIdle()) {
			looper.runOneTask();
			// A text is added only when it differs from the last one recorded, so tasks that leave
			// the label unchanged add nothing: readings "", "", "D1" give ["", "D1"].
			if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(name.getText().toString())) {
				texts.add(name.getText().toString());
			}
		}
		return texts;
	}

	/** The screen that the activity opened, built from its intent and set up. */
	public static <T extends Activity> T next(Activity _from, Class<T> _cls) {
		// Each call takes the next started intent off the shadow's queue, so calling it again
		// returns the screen started after that one.
		Intent intent = shadowOf(_from).getNextStartedActivity();
		assertEquals(_cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(_cls, intent).setup().get();
	}
}
