/*
 * Account screen with two rows, built by ShowUser from m_UserInfo. m_UserInfo is loaded from the
 * database once in initVariable and replaced only after a successful save. A row tap opens a
 * dialog. The name dialog keeps the stored password, the password dialog keeps the stored name,
 * and both end in SaveUser, which writes the whole record and redraws the list. The dialogs check
 * input against m_UserInfo, so it must hold the last saved values.
 */
package com.valvania.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account config: row 0 changes the user name, row 1 the password (shown masked). Both are saved
 * through DBAccess.SetUserInfo.
 */
public class Show_User_Config extends BaseActivity {
	// The ranges that Notes_UserName_LenWrong and Notes_Password_LenWrong state.
	private static final int MAX_NAME_LEN = 16;
	private static final int MAX_PASSWORD_LEN = 16;

	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private cls_User m_UserInfo;
	private ListView m_listUser;
	private ImageButton m_btnBack;
	private LinearLayout m_Layout_Back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_config_show);
		initVariable();
		SuitScreen();
	}

	/**
	 * A 480x800 display gives a 480x710 list and one 480x40 button.
	 */
	private boolean SuitScreen() {
		WindowManager manage = getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();
		// 320 x 480 needs no resizing
		if (m_iWindowWidth != 320 || m_iWindowHeight != 480) {
			// Example: a 720x1280 display gives a 720x1190 list. There is only one button, so its
			// panel takes the full width rather than half.
			m_BodyHeight = m_iWindowHeight - 90;
			m_listUser.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, 40));
		}
		return true;
	}

	private void initVariable() {
		m_listUser = (ListView) findViewById(R.id.List_User_Config);
		m_btnBack = (ImageButton) findViewById(R.id.User_Config_Back);
		m_Layout_Back = (LinearLayout) findViewById(R.id.User_Config_Back_Layout);

		m_UserInfo = new cls_User();
		// The name row reads m_UserInfo, so it is filled here before ShowUser runs.
		DBAccess.GetInstance().GetUserInfo(m_UserInfo);
		ShowUser();

		m_listUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ShowUser builds exactly two rows, so any position other than 0 is the password
				// row.
				if (position == 0) {
					ModifyUserName();
				} else {
					ModifyPassword();
				}
			}
		});
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void ShowUser() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(getRow(getString(R.string.UserName), m_UserInfo.getUserName()));
		// Always six asterisks, whatever the stored password's length.
		list.add(getRow(getString(R.string.Password), "******"));
		// A new adapter is set on every call, and that is how a saved change reaches the list. The
		// from-keys line up in order with the three view ids.
		m_listUser.setAdapter(new SimpleAdapter(this, list, R.layout.user_config_item,
				new String[] { "title", "value", "img" },
				new int[] { R.id.User_Title, R.id.User_Value, R.id.User_Config_img }));
	}

	private Map<String, Object> getRow(String _strTitle, String _strValue) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", _strTitle);
		map.put("value", _strValue);
		map.put("img", R.drawable.arrow);
		return map;
	}

	private void ModifyUserName() {
		View view = LayoutInflater.from(this).inflate(R.layout.username_modify_item, null);
		final EditText editName = (EditText) view.findViewById(R.id.UserName_Modify);
		// Pre-filled with the current name. The text is not trimmed, so spaces count toward the
		// 16-character limit.
		editName.setText(m_UserInfo.getUserName());
		new AlertDialog.Builder(this).setTitle(getString(R.string.Title_Input_New_UserName))
				.setView(view)
				.setPositiveButton(getString(R.string.Btn_Ensure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String strName = editName.getText().toString();
						// Example: a 17-character name shows Notes_UserName_LenWrong and nothing
						// is saved. The dialog closes on Ensure whatever the outcome, so rejected
						// input must be typed again.
						if (strName.length() == 0) {
							Notes(R.string.Notes_UserName_Empty);
						} else if (strName.length() > MAX_NAME_LEN) {
							Notes(R.string.Notes_UserName_LenWrong);
						} else {
							SaveUser(strName, m_UserInfo.getPassword());
						}
					}
				})
				.setNegativeButton(getString(R.string.Btn_Cancel), null)
				.show();
	}

	private void ModifyPassword() {
		View view = LayoutInflater.from(this).inflate(R.layout.password_modify_item, null);
		final EditText editOld = (EditText) view.findViewById(R.id.Password_Modify_Old);
		final EditText editNew = (EditText) view.findViewById(R.id.Password_Modify_New);
		final EditText editConfirm = (EditText) view.findViewById(R.id.Password_Modify_Confirm);
		new AlertDialog.Builder(this).setTitle(getString(R.string.Title_Modify_Password))
				.setView(view)
				.setPositiveButton(getString(R.string.Btn_Ensure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String strNew = editNew.getText().toString();
						// The checks run in this order: old password first, then empty, length and
						// confirmation of the new one. A wrong old password is therefore reported
						// even when the new fields are also wrong.
						if (!editOld.getText().toString().equals(m_UserInfo.getPassword())) {
							Notes(R.string.Notes_Password_Error);
						} else if (strNew.length() == 0) {
							Notes(R.string.Notes_New_Password_Empty);
						} else if (strNew.length() > MAX_PASSWORD_LEN) {
							Notes(R.string.Notes_Password_LenWrong);
						} else if (!strNew.equals(editConfirm.getText().toString())) {
							// Example: new "abc" with confirm "abd" passes the length checks and
							// stops here.
							Notes(R.string.Notes_Password_Diffrent);
						} else {
							SaveUser(m_UserInfo.getUserName(), strNew);
						}
					}
				})
				.setNegativeButton(getString(R.string.Btn_Cancel), null)
				.show();
	}

	private void SaveUser(String _strName, String _strPassword) {
		cls_User clsUser = new cls_User();
		clsUser.setUserName(_strName);
		clsUser.setPassword(_strPassword);
		if (DBAccess.GetInstance().SetUserInfo(clsUser)) {
			// m_UserInfo changes only on success, so after a failed save the old-password check
			// still compares against the previous password.
			m_UserInfo = clsUser;
			ShowUser();
			Notes(R.string.Notes_Save_Succeed);
		} else {
			Notes(R.string.Notes_Save_failed);
		}
	}

	private void Notes(int _iStringID) {
		Toast.makeText(this, getString(_iStringID), Toast.LENGTH_SHORT).show();
	}
}
