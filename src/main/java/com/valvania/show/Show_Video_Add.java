/*
 * Channel chooser for live video. InitVariable attaches EListAdapter_Video_Add to the expandable
 * list, and a child tap copies the chosen channel's fields into a Bundle and finishes with
 * RESULT_OK. SuitScreen runs after InitVariable because it resizes the body layout found there.
 */
package com.valvania.show;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.valvania.entity.cls_Channel;

/**
 * Picks the channel to play: groups first, then devices, each with its channels. A tapped channel
 * goes back to Show_Video_View as the extras its onActivityResult reads.
 */
public class Show_Video_Add extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_add_show);
		InitVariable();
		SuitScreen();
	}

	private void InitVariable() {
		m_LayoutBody = (LinearLayout) findViewById(R.id.Video_Add_LinearLayout);
		m_ChannelList = (ExpandableListView) findViewById(R.id.All_Channel);
		m_Adapter = new EListAdapter_Video_Add(Show_Video_Add.this);
		m_ChannelList.setAdapter(m_Adapter);

		m_ChannelList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// When GetChannelInfo yields null the tap does nothing, but returning true still
				// consumes it.
				cls_Channel TempChannel = m_Adapter.GetChannelInfo(groupPosition, childPosition);
				if (TempChannel != null) {
					Bundle myBundle = new Bundle();
					// These keys and their types must match what Show_Video_View reads in its
					// onActivityResult.
					myBundle.putString("ChannelName", TempChannel.getChannelName());
					myBundle.putString("Protocol", TempChannel.getProtocol());
					myBundle.putInt("ChannelID", TempChannel.getChannelID());
					myBundle.putInt("ChannelNo", TempChannel.getChannelNo());
					myBundle.putInt("ComNumber", TempChannel.getComNumber());
					myBundle.putInt("ControlAddress", TempChannel.getControlAddress());
					myBundle.putInt("ControlStep", TempChannel.getControlStep());
					myBundle.putInt("HostID", TempChannel.getHostID());
					myBundle.putInt("RecommendID", TempChannel.getRecommendID());
					myBundle.putInt("RecTime", TempChannel.getRecTime());
					myBundle.putInt("PTZType", TempChannel.getPTZType());
					Intent intent = new Intent();
					intent.putExtras(myBundle);
					setResult(RESULT_OK, intent);
					finish();
				}
				return true;
			}
		});
	}

	/**
	 * The list takes the window less 90 px for the status and title bars.
	 */
	private void SuitScreen() {
		WindowManager manager = getWindowManager();
		int iWindowWidth = manager.getDefaultDisplay().getWidth();
		int iWindowHeight = manager.getDefaultDisplay().getHeight();
		// Unlike the other screens, there is no 320x480 exception here: the body is always
		// resized. For example, 320x480 gives 320x390.
		m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(iWindowWidth, iWindowHeight - 90));
	}

	private LinearLayout m_LayoutBody;
	private ExpandableListView m_ChannelList;
	private EListAdapter_Video_Add m_Adapter;
}
