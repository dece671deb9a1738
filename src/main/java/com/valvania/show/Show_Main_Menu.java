/*
 * Menu screen listing the app's sections. getData builds one row for each MENU_TITLE entry for a
 * SimpleAdapter, and a row tap starts the screen at the same index of MENU_SCREEN. The quit dialog
 * is built once in initVariable and shown by onKeyDown on each Back press, so the Back key itself
 * never closes the menu.
 */
package com.valvania.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main menu opened after login: one entry a screen, in the order of the menu strings. Back asks
 * before quitting.
 */
public class Show_Main_Menu extends BaseActivity {
	// The entries' titles, pictures and screens run in the same order.
	private static final int[] MENU_TITLE = { R.string.Video_View, R.string.Device_Commend,
			R.string.Group_Setting, R.string.Channel_Config, R.string.Local_Config,
			R.string.Account_Config, R.string.Help, R.string.About };
	/**
	 * getData indexes this array with the loop over MENU_TITLE, and row positions index
	 * MENU_SCREEN. Both must therefore hold at least as many entries as MENU_TITLE, in the same
	 * order.
	 */
	private static final int[] MENU_IMAGE = { R.drawable.video_view_image,
			R.drawable.device_management_image, R.drawable.group_management_image,
			R.drawable.channel_config_image, R.drawable.local_config_image,
			R.drawable.account_image, R.drawable.help_image, R.drawable.about_image };
	private static final Class<?>[] MENU_SCREEN = { Show_Video_View.class,
			Show_Device_Management.class, Show_Group_Config.class, Show_Channel_Config.class,
			Show_Local_Config.class, Show_User_Config.class, Show_Help.class, Show_About.class };

	private ListView m_listMenu;
	private AlertDialog.Builder m_QuitAlert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_show);
		initVariable();
	}

	private void initVariable() {
		m_listMenu = (ListView) findViewById(R.id.listview_Menu);
		// The from-keys "img" and "title" pair in order with R.id.img and R.id.title;
		// SimpleAdapter binds the Integer stored under "img" as an image resource.
		m_listMenu.setAdapter(new SimpleAdapter(this, getData(), R.layout.main_menu_item,
				new String[] { "img", "title" }, new int[] { R.id.img, R.id.title }));
		m_listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Example: the third row, position 2, opens Show_Group_Config.
				intent.setClass(Show_Main_Menu.this, MENU_SCREEN[position]);
				startActivity(intent);
			}
		});

		m_QuitAlert = new AlertDialog.Builder(this);
		m_QuitAlert.setTitle(getString(R.string.Title_Notes))
				.setMessage(getString(R.string.Title_Noate_Quit_Software))
				.setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Login finished itself, so the menu is the last screen of the app.
						finish();
					}
				})
				.setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// No only closes the dialog, and the menu stays open.
						dialog.cancel();
					}
				});
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < MENU_TITLE.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", MENU_IMAGE[i]);
			map.put("title", getString(MENU_TITLE[i]));
			list.add(map);
		}
		return list;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_QuitAlert.show();
			// Returning true consumes Back so the default handling, which would finish the
			// activity, does not run; all other keys go to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
