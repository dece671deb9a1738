/*
 * Screen that creates one group record. The user types a name and a description, Save checks the
 * name and inserts the group through DBAccess, and Back leaves without writing anything.
 * InitVariable finds the views and wires the two buttons. SuitScreen then resizes the body and
 * button panels from the display size, so it must run after InitVariable has filled those layout
 * fields.
 */
package com.valvania.show;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Group;

/**
 * Adds a group by name and description. On success it returns result 0, on which
 * Show_Group_Config refreshes its list.
 */
public class Show_Group_Add extends BaseActivity {
	/**
	 * Display size read in SuitScreen; m_BodyHeight is the height the form body gets on screens
	 * other than 320x480.
	 */
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private EditText m_editGroupName;
	private EditText m_editDiscription;
	private ImageButton m_btnSave;
	private ImageButton m_btnBack;
	private LinearLayout m_LayoutBody;
	private LinearLayout m_Layout_Save;
	private LinearLayout m_Layout_Back;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group_add_show);
		InitVariable();
		SuitScreen();
	}

	private boolean SuitScreen() {
		WindowManager manage = this.getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();
		// 320 x 480 keeps the sizes from the layout file
		if (m_iWindowWidth != 320 || m_iWindowHeight != 480) {
			// Example: a 720x1280 display gives a 720x1190 body and two 360x40 button panels.
			m_BodyHeight = m_iWindowHeight - 90;
			m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
			int iButtonWidth = m_iWindowWidth / 2;
			m_Layout_Save.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}
		return true;
	}

	private void InitVariable() {
		m_editGroupName = (EditText) findViewById(R.id.Add_Group_Name);
		m_editDiscription = (EditText) findViewById(R.id.Add_Group_Discription);
		m_btnSave = (ImageButton) findViewById(R.id.Group_Add_Save);
		m_btnBack = (ImageButton) findViewById(R.id.Group_Add_Back);
		m_LayoutBody = (LinearLayout) findViewById(R.id.Group_Add_LinearLayout1);
		m_Layout_Save = (LinearLayout) findViewById(R.id.Group_Add_Save_Layout);
		m_Layout_Back = (LinearLayout) findViewById(R.id.Group_Add_Back_Layout);

		m_btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveGroup();
			}
		});

		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back finishes without setting a result or touching the database.
				finish();
			}
		});
	}

	/**
	 * The name must be non-empty after trimming and not taken by another group.
	 */
	private void SaveGroup() {
		// Only the name is trimmed, so " A " and "A" are the same name for both the empty check
		// and the duplicate check; the description is stored exactly as typed.
		String strGroupName = m_editGroupName.getText().toString().trim();
		if (strGroupName.length() == 0) {
			Toast.makeText(this, getString(R.string.Notes_Group_Add_GroupName_Empty), Toast.LENGTH_SHORT).show();
		} else if (DBAccess.GetInstance().GroupNameIsExist(strGroupName)) {
			Toast.makeText(this, getString(R.string.Notes_Group_Add_GroupName_exist), Toast.LENGTH_SHORT).show();
		} else {
			// Reached only when the trimmed name is non-empty and GroupNameIsExist returned false;
			// the new group carries just the name and the description.
			cls_Group clsGroup = new cls_Group();
			clsGroup.setGroupName(strGroupName);
			clsGroup.setDiscription(m_editDiscription.getText().toString());
			if (DBAccess.GetInstance().AddGroup(clsGroup)) {
				Toast.makeText(this, getString(R.string.Notes_Group_Add_AddSucceed), Toast.LENGTH_SHORT).show();
				// Result code 0 is the value Show_Group_Config waits for. If AddGroup fails, the
				// screen stays open with the typed values so the user can try again.
				setResult(0);
				finish();
			} else {
				Toast.makeText(this, getString(R.string.Notes_Save_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
