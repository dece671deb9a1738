/*
 * Shows the devices as expandable groups of an EListAdapter_Device and keeps at most one expanded.
 * The expanded position is kept in m_iSelectGroup and set on the adapter with SetSelectGroup
 * before GetHostInfo or DeleteHost is called. Add and Modify open Show_Device_Modify for a result,
 * and onActivityResult reloads the adapter on every return. Delete asks for confirmation, removes
 * the host through DBAccess, then drops it from the adapter.
 */
package com.valvania.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.db.DBAccess;

/**
 * Lists the devices with their channels. The expanded device is the selected one; it can be
 * modified or deleted, and new devices are added through Show_Device_Modify.
 */
public class Show_Device_Management extends BaseActivity {
	/** Adapter index of the expanded device, or -1 when none is expanded. */
	private int m_iSelectGroup = -1;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private ExpandableListView Host_List;
	private EListAdapter_Device ExpandAdapter;
	private ImageButton m_btnAdd;
	private ImageButton m_btnModify;
	private ImageButton m_btnDelete;
	private ImageButton m_btnBack;
	private LinearLayout m_Layout_Add;
	private LinearLayout m_Layout_Modify;
	private LinearLayout m_Layout_Delete;
	private LinearLayout m_Layout_Back;
	/**
	 * Built once in InitVariable and shown for each delete; its Yes handler reads m_iSelectGroup
	 * when pressed, not when built.
	 */
	private AlertDialog.Builder DeleteAlert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_management_show);
		InitVariable();
		SuitScreen();
	}

	/**
	 * Same sizing rule as Show_Group_Config: a 480x800 display gives a 480x710 list and four
	 * 120x40 buttons.
	 */
	private boolean SuitScreen() {
		WindowManager manage = getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();
		// 320 x 480 needs no resizing
		if (m_iWindowWidth != 320 || m_iWindowHeight != 480) {
			m_BodyHeight = m_iWindowHeight - 90;
			Host_List.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
			// Integer division: a width of 482 gives 120-px buttons and leaves 2 px unused.
			int iButtonWidth = m_iWindowWidth / 4;
			m_Layout_Add.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Modify.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Delete.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}
		return true;
	}

	private void InitVariable() {
		Host_List = (ExpandableListView) findViewById(R.id.Host_menu);
		ExpandAdapter = new EListAdapter_Device(this);
		// The adapter starts at group 0; nothing is selected until a device is expanded.
		ExpandAdapter.SetSelectGroup(-1);
		Host_List.setAdapter(ExpandAdapter);

		m_btnAdd = (ImageButton) findViewById(R.id.Add_Device_Button);
		m_btnModify = (ImageButton) findViewById(R.id.Modify_Device_Button);
		m_btnDelete = (ImageButton) findViewById(R.id.Delete_Device_Button);
		m_btnBack = (ImageButton) findViewById(R.id.Device_Back_Button);
		m_Layout_Add = (LinearLayout) findViewById(R.id.Add_Device_Button_Layout);
		m_Layout_Modify = (LinearLayout) findViewById(R.id.Modify_Device_Button_Layout);
		m_Layout_Delete = (LinearLayout) findViewById(R.id.Delete_Device_Button_Layout);
		m_Layout_Back = (LinearLayout) findViewById(R.id.Device_Back_Button_Layout);

		DeleteAlert = new AlertDialog.Builder(this);
		DeleteAlert.setTitle(getString(R.string.Title_Notes))
				.setMessage(getString(R.string.Notes_Delte_Select_Item))
				.setPositiveButton(getString(R.string.Btn_Yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The position is copied first so it survives the collapse below.
						int iGroup = m_iSelectGroup;
						// Collapsing clears the selection through the collapse listener.
						Host_List.collapseGroup(iGroup);
						// Set on the adapter again after the collapse reset it to -1, so
						// GetHostInfo reads the device being deleted.
						ExpandAdapter.SetSelectGroup(iGroup);
						// The database row goes first; if that fails the adapter keeps the device
						// and the list stays collapsed with nothing selected.
						if (!DBAccess.GetInstance().DeleteHostInfo(ExpandAdapter.GetHostInfo().getHostName())) {
							Toast.makeText(Show_Device_Management.this, getString(R.string.Notes_Delte_Error),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The entry leaves the adapter only after the database delete succeeded;
						// the selection is then cleared and the list redrawn.
						ExpandAdapter.DeleteHost();
						ExpandAdapter.SetSelectGroup(-1);
						ExpandAdapter.notifyDataSetInvalidated();
						Toast.makeText(Show_Device_Management.this, getString(R.string.Notes_Delte_Succeed),
								Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton(getString(R.string.Btn_No), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		m_btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Show_Device_Management.this, Show_Device_Modify.class);
				// Request code 0 for adding, 1 for modifying; onActivityResult treats both alike.
				startActivityForResult(intent, 0);
			}
		});

		m_btnModify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (HaveSelect()) {
					// Set on the adapter right before GetHostInfo so the name comes from the
					// expanded device.
					ExpandAdapter.SetSelectGroup(m_iSelectGroup);
					Intent intent = new Intent();
					// Show_Device_Modify reads the device back by this name.
					intent.putExtra("HostName", ExpandAdapter.GetHostInfo().getHostName());
					intent.setClass(Show_Device_Management.this, Show_Device_Modify.class);
					startActivityForResult(intent, 1);
				}
			}
		});

		m_btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (HaveSelect()) {
					// The actual delete runs only in the dialog's Yes handler.
					DeleteAlert.show();
				}
			}
		});

		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Host_List.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// Keep one device expanded; it is the selected one.
				m_iSelectGroup = groupPosition;
				ExpandAdapter.SetSelectGroup(groupPosition);
				// Collapsing the others cannot clear the new selection: the collapse listener
				// clears only when the position equals m_iSelectGroup, which already holds
				// groupPosition.
				for (int i = 0; i < ExpandAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						Host_List.collapseGroup(i);
					}
				}
			}
		});

		Host_List.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				// Only collapsing the selected device clears the selection; collapsing another
				// device leaves it.
				if (m_iSelectGroup == groupPosition) {
					m_iSelectGroup = -1;
					ExpandAdapter.SetSelectGroup(-1);
				}
			}
		});
	}

	/**
	 * Shows the matching note and returns false when there is no device or none is selected.
	 */
	private boolean HaveSelect() {
		// Checked before the selection, so an empty list shows the no-device note rather than the
		// no-selection one.
		if (ExpandAdapter.getGroupCount() == 0) {
			Toast.makeText(this, getString(R.string.Notes_Device_No_Device), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (m_iSelectGroup < 0) {
			Toast.makeText(this, getString(R.string.Notes_Device_No_Select), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refresh after every return, also when the form was left without saving.
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the devices, sets the remembered position on the adapter again and invalidates
		// so the list is redrawn from the new data.
		ExpandAdapter.RefreshMenu();
		ExpandAdapter.SetSelectGroup(m_iSelectGroup);
		ExpandAdapter.notifyDataSetInvalidated();
	}
}
