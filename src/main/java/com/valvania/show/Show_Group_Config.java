/*
 * Lets the user manage channel groups shown in an expandable list: add a group through another
 * screen, add a channel to the open group, delete the open group, or tap a channel to delete it.
 * iSelectGroup is the shared selection. It is set when a group expands or a child is tapped, and
 * reset to -1 when that group collapses or is deleted. The add-channel and delete-group buttons
 * refuse to act while it is negative. Sub-screens are started for a result, and onActivityResult
 * either just reloads the list or adds the returned channel to the selected group through DBAccess
 * before reloading.
 */
package com.valvania.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvania.db.DBAccess;

public class Show_Group_Config extends BaseActivity {
	/**
	 * Position of the expanded or last tapped group, -1 when none; read by the add-channel and
	 * delete-group buttons, the group delete dialog and onActivityResult.
	 */
	private int iSelectGroup = -1;
	/**
	 * Child position from the last channel tap, used only by the channel delete dialog.
	 */
	private int iSelectChild = -1;
	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	private ExpandableListView GroupView;
	private EListAdapter_Group ExpandAdapter;
	private ImageButton m_btnAddGroup;
	private ImageButton m_btnAddChannel;
	private ImageButton m_btnDeleteGroup;
	private ImageButton m_btnBack;
	/**
	 * Rebuilt on every child tap so its message names the channel that was tapped;
	 * DeleteGroupAlert is built once in InitVariable.
	 */
	private AlertDialog.Builder DeleteAlert;
	private AlertDialog.Builder DeleteGroupAlert;
	private LinearLayout m_Layout_Add_Group;
	private LinearLayout m_Layout_Add_Channel;
	private LinearLayout m_Layout_Delete_Group;
	private LinearLayout m_Layout_Back;

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.group_channel_show);
	    InitVariable();
	    // Must run after InitVariable, because it sets layout params on the views that
	    // InitVariable looks up; run earlier, those fields would still be null.
	    SuitScreen();
	}
	
	private boolean SuitScreen()
	{
		WindowManager manage = this.getWindowManager();
		m_iWindowWidth = manage.getDefaultDisplay().getWidth();
		m_iWindowHeight = manage.getDefaultDisplay().getHeight();
		// for other device
		if(m_iWindowWidth != 320 || m_iWindowHeight != 480)
		{
			// Example: on a 480x800 screen the list gets 480x710 (800 - 90), and each of the four
			// button layouts gets 120 (480 / 4) wide by 40 high.
			m_BodyHeight = m_iWindowHeight - 90;
			LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight);
			GroupView.setLayoutParams(tempParams);
			int iButtonWidth = m_iWindowWidth/4;
			m_Layout_Add_Group.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Add_Channel.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Delete_Group.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}
		
		return true;
	}
	
	private void InitVariable()
	{
		GroupView = (ExpandableListView) findViewById(R.id.Group_Menu);
		// All reading, deleting and refreshing of groups and channels goes through this adapter.
		ExpandAdapter = new EListAdapter_Group(this);
		GroupView.setAdapter(ExpandAdapter);
		
		m_btnAddGroup = (ImageButton)findViewById(R.id.Group_Add);
		m_btnAddChannel = (ImageButton)findViewById(R.id.Group_Add_Channel);
		m_btnDeleteGroup = (ImageButton)findViewById(R.id.Group_Delete);
		m_btnBack = (ImageButton)findViewById(R.id.Group_Back);
		m_Layout_Add_Group = (LinearLayout)findViewById(R.id.Group_Add_Layout);
		m_Layout_Add_Channel = (LinearLayout)findViewById(R.id.Group_Add_Channel_Layout);
		m_Layout_Delete_Group = (LinearLayout)findViewById(R.id.Group_Delete_Layout);
		m_Layout_Back = (LinearLayout)findViewById(R.id.Group_Back_Layout);
		
		DeleteAlert = new AlertDialog.Builder(this);
		DeleteGroupAlert = new AlertDialog.Builder(this);
		
		// The Yes handler reads iSelectGroup when it is tapped, not when the dialog is built, so
		// it always acts on the current selection.
		DeleteGroupAlert.setTitle(getString(R.string.Title_Notes))
		.setMessage(getString(R.string.Noste_Group_Delete_Select_Group))
		.setPositiveButton(getString(R.string.Btn_Yes), 
        		new DialogInterface.OnClickListener() 
                {
                	public void onClick(DialogInterface dialog, int which) 
                	{
                		// When DeleteGroup returns false, the selection and the expanded state are
                		// left as they were.
                		if(!ExpandAdapter.DeleteGroup(iSelectGroup))
                		{
                			Toast toast = Toast.makeText(Show_Group_Config.this, getString(R.string.Notes_Delte_Error), Toast.LENGTH_SHORT);
                			toast.show();
                		}else{
                			// The deleted group's place now holds the next group, or none: it is
                			// closed and nothing stays selected.
                			GroupView.collapseGroup(iSelectGroup);
                			iSelectGroup=-1;
                			
                			Toast toast = Toast.makeText(Show_Group_Config.this, getString(R.string.Notes_Delte_Succeed), Toast.LENGTH_SHORT);
                			toast.show();
                		}
                	}
        		})
        .setNegativeButton(getString(R.string.Btn_No),
        		new DialogInterface.OnClickListener() 
                {
                	public void onClick(DialogInterface dialog, int which) 
                	{
                		dialog.cancel();
                	}
        		});

		View.OnClickListener AddGroupListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent IntentTemp = new Intent();
				IntentTemp.setClass(Show_Group_Config.this, Show_Group_Add.class);
				// Request code 0; onActivityResult looks only at the result code, not at this
				// request code.
				startActivityForResult(IntentTemp, 0);
			}
		};
		m_btnAddGroup.setOnClickListener(AddGroupListener);
		
		View.OnClickListener AddChannelListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Get selected group and add child
				if (iSelectGroup < 0)
				{
					Toast toast = Toast.makeText(Show_Group_Config.this, getString(R.string.Notes_Channel_Config_No_Group_Selected), Toast.LENGTH_SHORT);
	    			toast.show();
				}else{
					Intent IntentTemp = new Intent();
					IntentTemp.setClass(Show_Group_Config.this, Show_Group_Add_Channel.class);
					// Request code 1; the channel it returns is added to the group in iSelectGroup
					// once the result comes back.
					startActivityForResult(IntentTemp, 1);
				}
			}
		};
		m_btnAddChannel.setOnClickListener(AddChannelListener);
		
		View.OnClickListener DeleteGroupListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (iSelectGroup < 0)
				{
					Toast toast = Toast.makeText(Show_Group_Config.this, getString(R.string.Notes_Channel_Config_No_Group_Selected), Toast.LENGTH_SHORT);
	    			toast.show();
				}else{
					DeleteGroupAlert.show();
				}
			}
		};
		m_btnDeleteGroup.setOnClickListener(DeleteGroupListener);
		
		View.OnClickListener BackListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		};
		m_btnBack.setOnClickListener(BackListener);
		
		ExpandableListView.OnGroupExpandListener GroupExListener = new ExpandableListView.OnGroupExpandListener()
		{
			public void onGroupExpand(int groupPosition)
			{
				// The group that just expanded becomes the selection, and every other group is
				// collapsed so that at most one stays open. A collapse event for another position
				// does not match iSelectGroup, so the new selection survives.
				iSelectGroup = groupPosition;
				for(int i=0; i<ExpandAdapter.getGroupCount(); i++)
	    		{
	    			if(groupPosition == i)
	    				continue;
	    			GroupView.collapseGroup(i);
	    		}
			}
		};
		GroupView.setOnGroupExpandListener(GroupExListener);
		
		ExpandableListView.OnGroupCollapseListener GroupColListener = new ExpandableListView.OnGroupCollapseListener()
		{
			public void onGroupCollapse(int groupPosition)
			{
				// Only collapsing the selected group clears the selection; collapsing any other
				// group leaves it alone.
				if (iSelectGroup == groupPosition)
				{
					iSelectGroup = -1;
				}
			}
		};
		GroupView.setOnGroupCollapseListener(GroupColListener);
		
		ExpandableListView.OnChildClickListener ChildClickListener = new ExpandableListView.OnChildClickListener() {
		    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition,
		      long id) {
		    	// Tapping a child also selects its group, so a later add-channel targets that
		    	// group.
		    	iSelectGroup = groupPosition;
		    	iSelectChild = childPosition;
		    	
		    	DeleteAlert.setTitle(getString(R.string.Title_Notes))
		    	.setMessage(getString(R.string.Noste_Group_Delete_Select_Channel) + " " + ExpandAdapter.GetSelectChild().getChannelName() + " ?")
		    	.setPositiveButton(getString(R.string.Btn_Yes), 
		        		new DialogInterface.OnClickListener() 
		                {
		                	public void onClick(DialogInterface dialog, int which) 
		                	{
		                		// Deletes using the group and child positions stored at tap time;
		                		// on success or failure the selection is kept and only a toast
		                		// differs.
		                		if(!ExpandAdapter.DeleteChild(iSelectGroup, iSelectChild))
		                		{
		                			Toast toast = Toast.makeText(Show_Group_Config.this, getString(R.string.Notes_Delte_Error), Toast.LENGTH_SHORT);
		                			toast.show();
		                		}else{
		                			Toast toast = Toast.makeText(Show_Group_Config.this, getString(R.string.Notes_Delte_Succeed), Toast.LENGTH_SHORT);
		                			toast.show();
		                		}
		                	}
		        		})
		        .setNegativeButton(getString(R.string.Btn_No),
		        		new DialogInterface.OnClickListener() 
		                {
		                	public void onClick(DialogInterface dialog, int which) 
		                	{
		                		dialog.cancel();
		                	}
		        		});
		    	DeleteAlert.show();
		        // Returning true marks the click as handled.
		        return true;
		    }
		};
		GroupView.setOnChildClickListener(ChildClickListener);
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check add group or channel whether success?
		if(0==resultCode)
		{
			// Result code 0 reloads the groups, and invalidating the data set makes the list
			// redraw from the new data.
			ExpandAdapter.RefreshMenu();
			ExpandAdapter.notifyDataSetInvalidated();
		}else if(1==resultCode)
		{
			// Result code 1 expects a ChannelID extra; a negative ID means nothing is added and
			// the list is not reloaded.
			Bundle extras = data.getExtras();
			int iChannelID = extras.getInt("ChannelID");
			if(iChannelID >= 0)
			{// Add one channel to group
				// The adapter is told which group is selected before GetSelectGroup reads its ID.
				// Example: with group 2 expanded and channel 7 chosen, AddOneChannel gets 7 and
				// group 2's ID.
				ExpandAdapter.SetSelectGroup(iSelectGroup);
				if(!DBAccess.GetInstance().AddOneChannel(iChannelID, ExpandAdapter.GetSelectGroup().getGroupID()))
				{
					Toast toast = Toast.makeText(Show_Group_Config.this, getString(R.string.Notes_Group_Channel_Add_Exist), Toast.LENGTH_SHORT);
	    			toast.show();
				}
				
				// The list is reloaded whether or not AddOneChannel succeeded.
				ExpandAdapter.RefreshMenu();
				ExpandAdapter.notifyDataSetInvalidated();
			}
		}
    }
}
