/*
 * Feeds an expandable list with one row per stored host and, under each, one row per channel of
 * that host, all read from the database singleton. addDB builds four parallel lists indexed by
 * group position: host names, channel-name lists, host objects and channel objects, so one group
 * index picks the same host in each. Selection is held in two indices set by isChildSelectable or
 * the setters. When getChildView later draws the selected child, it captures that channel for
 * GetSelectChannel and clears the child index. RefreshMenu reloads everything, while DeleteHost
 * only drops the selected host from memory.
 */
package com.valvania.show;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.List;

public class EListAdapter_Device extends BaseExpandableListAdapter {

	private Context mContext = null;
	
	/**
	 * Defaults to 0, so before any selection the first host counts as selected; GetHostInfo
	 * returns null only for a negative value.
	 */
	private int m_iSelectGroup;
	private int m_iSelectChild = -1;
	
	private List<String>        groupList = null;
	private List<List<String>>  itemList = null;
	
	private ArrayList<cls_Host> m_arrHost;
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel;

	/**
	 * Channel captured by getChildView when it draws the selected child; isChildSelectable resets
	 * it to null until that redraw happens.
	 */
	private cls_Channel m_clsChannel = null;
	
	public EListAdapter_Device(Context context) 
	{
		mContext = context;
		addDB();
	}
	
	/**
	 * Returns true in every case; if the host query fails, the group list simply stays empty.
	 */
	public boolean RefreshMenu()
	{
		m_arrHost.clear();
		m_arrChannel.clear();
		itemList.clear();
		groupList.clear();
		
		addDB();
		return true;
	}
	
	/**
	 * Removes the entry at m_iSelectGroup from all four parallel lists together so they stay
	 * aligned; no database row is touched here, and the index must be a valid group position.
	 */
	public void DeleteHost()
	{
		m_arrHost.remove(m_iSelectGroup);
		groupList.remove(m_iSelectGroup);
		m_arrChannel.remove(m_iSelectGroup);
		itemList.remove(m_iSelectGroup);
	}
	
	public cls_Host GetHostInfo()
	{
		if(m_iSelectGroup < 0)
			return null;
		return m_arrHost.get(m_iSelectGroup);
	}
	
	public void SetSelectGroup(int _iSelectGroup)
	{
		m_iSelectGroup = _iSelectGroup;
	}
	
	public int GetSelectGroup()
	{
		return m_iSelectGroup;
	}

	public int getM_iSelectChild() {
		return m_iSelectChild;
	}

	public void setM_iSelectChild(int m_iSelectChild) {
		this.m_iSelectChild = m_iSelectChild;
	}
	
	/**
	 * Any lookup failure, such as an index out of range, yields null instead of an exception.
	 */
	public cls_Channel GetChannelInfo(int _iGroup,int _iChild)
	{
		try {
			return m_arrChannel.get(_iGroup).get(_iChild);
		} catch (Exception e) {
			return null;
		}
	}
	
	public cls_Channel GetSelectChannel()
	{
		return m_clsChannel;
	}
	

	/**
	 * Replaces the lists instead of refilling them, so the clear calls in RefreshMenu only empty
	 * the old instances. A host whose channel query fails is listed as a host without channels,
	 * so every later host keeps its own channels.
	 */
	private void addDB() 
	{
		groupList = new ArrayList<String>();
		itemList = new ArrayList<List<String>>();
		m_arrHost = new ArrayList<cls_Host>();
		m_arrChannel = new ArrayList<ArrayList<cls_Channel>>();
		if(DBAccess.GetInstance().GetAllHostInfo(m_arrHost)) {
			for(cls_Host TempHost : m_arrHost)
			{
				groupList.add(TempHost.getHostName());
				List<String> TempItem = new ArrayList<String>();
				ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
				if(DBAccess.GetInstance().GetAllChannelByHostID(TempHost.getHostID(),arrChannel))
				{
					m_arrChannel.add(arrChannel);
					// a host without channels gets a null child list
					if(arrChannel.isEmpty())
					{
						itemList.add(null);
						continue;
					}
					for(cls_Channel TempChannel : arrChannel)
					{
						TempItem.add(TempChannel.getChannelName());
					}
					itemList.add(TempItem);
				}
				else
				{
					m_arrChannel.add(arrChannel);
					itemList.add(null);
				}
			}
		}
	}
	

	public Object getChild(int groupPosition, int childPosition) 
	{
		// A host with no channels has a null child list, so this would throw; getChildrenCount
		// reports 0 children for such a group.
		return itemList.get(groupPosition).get(childPosition);
	}

	
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	
	public View getChildView(int groupPosition, int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) 
    {
	    TextView text;
	    if(convertView == null)
	    {
	    	// Builds a plain TextView when none is recycled; the cast in the else branch relies on
	    	// this adapter only handing out TextViews as child rows.
	    	text = new TextView(mContext);
	    }
	    else {
	    	text = (TextView) convertView;
		}
	
		String name = itemList.get(groupPosition).get(childPosition);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		            LayoutParams.FILL_PARENT, 60);
	
		text.setLayoutParams(lp);
	
		text.setTextSize(20);
		
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	
		text.setPadding(45, 0, 0, 0);
		
		text.setTextColor(Color.BLACK);
			
		// Drawing the selected child is what fills m_clsChannel. Resetting m_iSelectChild to -1
		// makes later redraws use the normal background, so the highlight is applied on one draw
		// only.
		if(m_iSelectGroup == groupPosition && m_iSelectChild == childPosition )
		{
			text.setBackgroundResource(R.drawable.list_select_bkg_icons);
			m_clsChannel = m_arrChannel.get(m_iSelectGroup).get(m_iSelectChild);
			m_iSelectChild = -1;
		}
		else 
		{
			text.setBackgroundResource(R.drawable.list_select_bkg_icon);
		}
		
		text.setText(name);
	    
		return text;
	}

	
	public int getChildrenCount(int groupPosition) 
	{
		try {
			// A null child list throws here, and the catch turns it into 0 children.
			return itemList.get(groupPosition).size();
		} catch (Exception e) {
			return 0;
		}
	}

	
	public Object getGroup(int groupPosition) 
	{
		return groupList.get(groupPosition);
	}

	
	public int getGroupCount()
	{
		return groupList.size();
	}

	
	public long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	
	public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent)
	{
		TextView text;
		if(convertView == null)
		{
			text = new TextView(mContext);
		}
		else {
			text = (TextView) convertView;
		}
	
		String name = groupList.get(groupPosition);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		            LayoutParams.FILL_PARENT, 50);
	
		text.setLayoutParams(lp);
	
		text.setTextSize(20);
		
		text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	
		text.setPadding(36, 0, 0, 0);
		
		text.setTextColor(Color.BLACK);
		
		text.setText(name);
		
		text.setBackgroundResource(R.drawable.list_select_bkg_icon);
		
		return text;
	}
	

	/**
	 * Ids are plain positions, which shift after DeleteHost or RefreshMenu, so they are reported
	 * as unstable.
	 */
	public boolean hasStableIds()
	{
		return false;
	}
	
	
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		// Records the queried position as the selection and drops the captured channel, so
		// GetSelectChannel returns null until getChildView redraws that child.
		m_iSelectGroup = groupPosition;
		m_iSelectChild = childPosition;
		m_clsChannel = null;
		return true;
	}
}
