/*
 * Lists channels grouped under their hosts in an expandable list, lets the user pick one child
 * row, and opens Show_Channel_Modify with that channel's fields. Clicking a child stores its group
 * and child positions in m_iGroupPosition and m_iChildPosition, which the Modify button reads; -1
 * in either means no selection. The selection is cleared after the editor is launched or when its
 * group collapses, and only one group stays expanded at a time. When the editor returns, the
 * adapter is refreshed so edits show.
 */
package com.valvania.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.entity.cls_Channel;

public class Show_Channel_Config extends BaseActivity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_management_show);
		// Start with no selection; the Modify button treats any negative position as nothing
		// chosen.
		m_iGroupPosition = -1;
		m_iChildPosition = -1;
		// Show the channel list
		Channel_List = (ExpandableListView) findViewById(R.id.Channel_Host_menu);
		Expandadapter = new EListAdapter_Device(Show_Channel_Config.this);
		Channel_List.setAdapter(Expandadapter);

		m_btnChannelModify = (ImageButton) findViewById(R.id.Channel_Modify_Button);
		m_btnBack = (ImageButton) findViewById(R.id.Channel_Management_Back_Button);
		m_Layout_Channel_Modify = (LinearLayout) findViewById(R.id.Channel_Modify_Button_Layout);
		m_Layout_Channel_Management_Back = (LinearLayout) findViewById(R.id.Channel_Management_Back_Layout);
		// Set the button bar OnClick action
		Channel_List.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Record the pick before refreshing, so the adapter redraw happens with the new
				// selection in place.
				m_iGroupPosition = groupPosition;
				m_iChildPosition = childPosition;
				Expandadapter.RefreshMenu();
				Expandadapter.notifyDataSetInvalidated();
				// Returning true marks the click as handled by this listener.
				return true;
			}
		});

		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		m_btnChannelModify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both positions must be set; a group header click alone never sets them, so it
				// still counts as no selection.
				if ((m_iGroupPosition >= 0) && (m_iChildPosition >= 0)) {
					Intent intent = new Intent();
					Bundle myBundle = new Bundle();

					cls_Channel TempChannel = Expandadapter.GetChannelInfo(m_iGroupPosition, m_iChildPosition);
					// If the adapter finds no channel at these positions, nothing happens and the
					// selection is kept.
					if (TempChannel != null) {
						// These bundle keys must match the ones Show_Channel_Modify.initView
						// reads; a missing int key there reads as 0.
						myBundle.putString("ChannelName",TempChannel.getChannelName());
						myBundle.putString("Protocol",TempChannel.getProtocol());

						myBundle.putInt("ChannelID", TempChannel.getChannelID());
						myBundle.putInt("ChannelNo", TempChannel.getChannelNo());
						myBundle.putInt("ComNumber",TempChannel.getComNumber());

						myBundle.putInt("ControlAddress",TempChannel.getControlAddress());
						myBundle.putInt("ControlStep",TempChannel.getControlStep());
						myBundle.putInt("HostID", TempChannel.getHostID());
						myBundle.putInt("RecommendID",TempChannel.getRecommendID());

						myBundle.putInt("RecTime",TempChannel.getRecTime());
						myBundle.putInt("PTZType",TempChannel.getPTZType());
						myBundle.putInt("StreamNo",TempChannel.getStreamNo());
						
						intent.putExtras(myBundle);
						intent.setClass(Show_Channel_Config.this,Show_Channel_Modify.class);
						// Request code 1 is passed, but onActivityResult refreshes the list
						// whatever the code or result.
						startActivityForResult(intent, 1);

						// Clear the selection once the editor is launched, so a later Modify click
						// needs a fresh pick.
						m_iGroupPosition = -1;
						m_iChildPosition = -1;
					}
				} else {
					Toast.makeText(Show_Channel_Config.this,
									getString(R.string.Notes_Channel_Config_No_Channel_Selected),
									Toast.LENGTH_SHORT).show();
				}
			}
		});

		Channel_List.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group keeps one group open at a time, which keeps the
				// stored group position the only open group.
				for (int i = 0; i < Expandadapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						Channel_List.collapseGroup(i);
					}
				}
			}
		});
		// Clear the selection when its group is collapsed
		Channel_List.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
				// Only the selected group's collapse clears the selection; collapsing another
				// group leaves it intact.
				if (m_iGroupPosition == groupPosition) {
					m_iGroupPosition = -1;
					m_iChildPosition = -1;
				}
			}
		});
		SuitScreen();
	}// End of onCreat

	/**
	 * Sizes the list and both buttons to the screen unless it is exactly 320 x 480. For 480 x 800
	 * the list becomes 480 x 710 (800 minus 90 for the button bar and title), and each button
	 * layout is 240 x 40. It always returns true.
	 */
	private boolean SuitScreen() {

		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();

		// 320 x 480 needs no resizing
		if ((m_iWindowWidth != 320) || (m_iWindowHeight != 480)) {
			m_BodyHeight = m_iWindowHeight - 90;
			Channel_List.setLayoutParams(new LinearLayout.LayoutParams(
					m_iWindowWidth, m_BodyHeight));

			int iButtonWidth = m_iWindowWidth / 2;
			m_Layout_Channel_Modify
					.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth,
							40));
			m_Layout_Channel_Management_Back
					.setLayoutParams(new LinearLayout.LayoutParams(
							iButtonWidth, 40));

		}

		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs after the editor closes, whether it saved or not, so the list always reloads.
		super.onActivityResult(requestCode, resultCode, data);
		Expandadapter.RefreshMenu();
		Expandadapter.notifyDataSetInvalidated();
	}

	private ExpandableListView Channel_List;
	private EListAdapter_Device Expandadapter;
	private ImageButton m_btnChannelModify;
	private ImageButton m_btnBack;
	private LinearLayout m_Layout_Channel_Modify;
	private LinearLayout m_Layout_Channel_Management_Back;

	private int m_iWindowHeight;
	private int m_iWindowWidth;
	private int m_BodyHeight;

	// Currently selected group and child
	private int m_iGroupPosition;
	private int m_iChildPosition;

}
