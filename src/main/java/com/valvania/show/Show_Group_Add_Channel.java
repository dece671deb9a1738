/*
 * Channel picker used by group configuration, built on an expandable list fed by
 * EListAdapter_Device. A child tap remembers that channel, and Save or Back end the screen through
 * ReturnChannel, the one place a result is set. m_clsSelectChannel is the state shared between the
 * list listener and the Save button. It starts null, so Save before any tap only shows a note.
 * SuitScreen sizes the list and the buttons after InitVariable has found them.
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

/**
 * Lets the user pick one channel from the device list. Save returns result 1 with the channel's
 * id as extra "ChannelID"; Back returns result 1 with -1, which Show_Group_Config ignores.
 */
public class Show_Group_Add_Channel extends BaseActivity {
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private ExpandableListView m_HostView;
	private EListAdapter_Device m_ExpandAdapter;
	private ImageButton m_btnSave;
	private ImageButton m_btnBack;
	private LinearLayout m_Layout_Save;
	private LinearLayout m_Layout_Back;
	/**
	 * Last channel tapped. Each tap replaces it, and it becomes null again if GetChannelInfo
	 * yields null for the tapped row.
	 */
	private cls_Channel m_clsSelectChannel = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group_add_channel_show);
		InitVariable();
		SuitScreen();
	}

	private boolean SuitScreen() {
		WindowManager manage = this.getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();
		// 320 x 480 keeps the sizes from the layout file
		if (m_iWindowWidth != 320 || m_iWindowHeight != 480) {
			// Example: a 480x854 display gives a 480x764 list and two 240x40 button panels.
			m_BodyHeight = m_iWindowHeight - 90;
			m_HostView.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
			int iButtonWidth = m_iWindowWidth / 2;
			m_Layout_Save.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}
		return true;
	}

	private void InitVariable() {
		m_HostView = (ExpandableListView) findViewById(R.id.Host_menu);
		m_ExpandAdapter = new EListAdapter_Device(this);
		m_HostView.setAdapter(m_ExpandAdapter);
		m_btnSave = (ImageButton) findViewById(R.id.Group_Add_Channel_Save);
		m_btnBack = (ImageButton) findViewById(R.id.Group_Add_Channel_Back);
		m_Layout_Save = (LinearLayout) findViewById(R.id.Group_Add_Channel_Save_Layout);
		m_Layout_Back = (LinearLayout) findViewById(R.id.Group_Add_Channel_Back_Layout);

		// The picked channel is read by position, as Show_Channel_Config does: the adapter's
		// GetSelectChannel is reset whenever the list lays out its rows (isChildSelectable).
		m_HostView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				m_clsSelectChannel = m_ExpandAdapter.GetChannelInfo(groupPosition, childPosition);
				// Returning true marks the click as handled; the screen stays open until Save or
				// Back.
				return true;
			}
		});

		m_btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (m_clsSelectChannel == null) {
					Toast.makeText(Show_Group_Add_Channel.this, getString(R.string.Notes_Channel_Config_No_Channel_Selected), Toast.LENGTH_SHORT).show();
				} else {
					// Passes the channel's database id rather than its position in the list.
					ReturnChannel(m_clsSelectChannel.getChannelID());
				}
			}
		});

		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ReturnChannel(-1);
			}
		});
	}

	private void ReturnChannel(int _iChannelID) {
		Intent IntentTemp = new Intent();
		// The extra is set for both buttons, so the caller can always read ChannelID. setResult
		// must come before finish for the result to reach the caller.
		IntentTemp.putExtra("ChannelID", _iChannelID);
		setResult(1, IntentTemp);
		finish();
	}
}
