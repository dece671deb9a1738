/*
 * Feeds an expandable list with one row per stored group and, under it, one row per channel
 * assigned to that group, each labelled with its host's name and the channel name. addDB appends
 * to lists made in the constructor, all indexed by group position: group names, group objects,
 * channel lists, and child nodes. Each child node pairs a channel with a host record looked up by
 * the channel's host id. isChildSelectable records the group and child positions that
 * GetSelectChild works from. The delete methods change the database first and, only on success,
 * rebuild every list and invalidate the view.
 */
package com.valvania.show;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EListAdapter_Group extends BaseExpandableListAdapter {
	
	private Context mContext = null;

	private List<String>        groupList = null;
	private List<List<List_Child_Node>>  itemList = null;
	
	private ArrayList<cls_Group> m_arrGroup;
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel;
	private ArrayList<ArrayList<String>> m_strHostName;
	
	private LayoutInflater mChildInflater;
	private LayoutInflater mGroupInflater;
	
	/**
	 * Both default to 0 and are set only by isChildSelectable and SetSelectGroup; GetSelectGroup
	 * and GetSelectChild index with them directly and throw when no such entry exists.
	 */
	private int m_iSelectGroup;
	private int m_iSelectChannel;
	
	public EListAdapter_Group(Context context) 
	{
		mContext = context;
		groupList = new ArrayList<String>();
		itemList = new ArrayList<List<List_Child_Node>>(); 
		m_arrGroup = new ArrayList<cls_Group>();
		
		mChildInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mGroupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		m_arrGroup = new ArrayList<cls_Group>();
		m_arrChannel = new ArrayList<ArrayList<cls_Channel>>();
		
		addDB();
	}

	public boolean RefreshMenu()
	{
		// addDB appends to these same lists, so they must be emptied first or each refresh would
		// repeat every group.
		m_arrGroup.clear();
		m_arrChannel.clear();
		itemList.clear();
		groupList.clear();
		
		addDB();
		return true;
	}
	
	public cls_Group GetSelectGroup()
	{
		return m_arrGroup.get(m_iSelectGroup);
	}
	
	public void SetSelectGroup(int _iSelectGroup)
	{
		m_iSelectGroup = _iSelectGroup;
	}
	
	public cls_Channel GetSelectChild()
	{
		// Needs a selected group that has channels, since groups without channels store null in
		// m_arrChannel.
		return m_arrChannel.get(m_iSelectGroup).get(m_iSelectChannel);
	}
	
	public boolean DeleteChild(int _iSelectGroup,int _iSelectChild)
	{
		// Passes both the channel id and the owning group's id to the database. The positions must
		// address an existing channel, or the lookup throws before any database call.
		boolean flag = DBAccess.GetInstance().DeleteOneChannel(m_arrChannel.get(_iSelectGroup).get(_iSelectChild).getChannelID(), m_arrGroup.get(_iSelectGroup).getGroupID());
		if(flag)
		{
			// Reloads from the database instead of removing the entry in memory, then
			// notifyDataSetInvalidated makes the list rebuild its rows from the new data.
			RefreshMenu();
			this.notifyDataSetInvalidated();
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean DeleteGroup(int _iSelectGroup)
	{
		// Same flow as DeleteChild: database first, then a full reload only on success; on false
		// the lists stay unchanged.
		boolean flag = DBAccess.GetInstance().DeleteGroupByGroupID(m_arrGroup.get(_iSelectGroup).getGroupID());
		if(flag)
		{
			RefreshMenu();
			this.notifyDataSetInvalidated();
			return true;
		}
		else {
			return false;
		}
	}
	
	private void addDB() 
	{
		// The boolean result is ignored; whatever the call placed in m_arrGroup is shown.
		DBAccess.GetInstance().GetAllGroup(m_arrGroup);
		
		for(cls_Group TempGroup : m_arrGroup)
		{
			ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
			groupList.add(TempGroup.getGroupName());
			DBAccess.GetInstance().GetAllChannelOfGroup(TempGroup.getGroupID(),arrChannel);
			// Groups without channels store null in both m_arrChannel and itemList, keeping each
			// list the same length as groupList.
			if(arrChannel.isEmpty())
			{
				m_arrChannel.add(null);
				itemList.add(null);
			}
			else {
				List<List_Child_Node> TempItem = new ArrayList<List_Child_Node>();
				m_arrChannel.add(arrChannel);
				for(cls_Channel TempChannel:arrChannel)
				{
					List_Child_Node Temp_Child_Node = new List_Child_Node();
					Temp_Child_Node.m_clsChannel = TempChannel;
					// Each child gets a fresh host object filled by id, so a host whose channels
					// sit in two groups is looked up once per node.
					Temp_Child_Node.m_clsHost = new cls_Host();
					DBAccess.GetInstance().GetHostInfoByID(Temp_Child_Node.m_clsChannel.getHostID(), Temp_Child_Node.m_clsHost);
					TempItem.add(Temp_Child_Node);
				}
				itemList.add(TempItem);
			}
		}
	}
	

	public Object getChild(int groupPosition, int childPosition) 
	{
		return itemList.get(groupPosition).get(childPosition).m_clsChannel.getChannelName();
	}

	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	
	/**
	 * Caches the two views found in an inflated child row so recycled rows skip findViewById.
	 */
	class ExpandableListHolder {
	    TextView ChannelInfo;
	    ImageView ButtonDelete;
	}
	
	/**
	 * Pairs a channel with its host so getChildView can label the row without querying the
	 * database.
	 */
	class List_Child_Node {
		cls_Channel m_clsChannel;
		cls_Host m_clsHost;
	}
	
	
	public View getChildView(int groupPosition, int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) 
    {
		String DeviceName = itemList.get(groupPosition).get(childPosition).m_clsHost.getHostName();
		String ChannelName = itemList.get(groupPosition).get(childPosition).m_clsChannel.getChannelName();
		// Two spaces either side of the dash: for host Cam1 and channel Ch2 the row reads "Cam1  -
		// Ch2".
		String strName = DeviceName + "  -  " + ChannelName;
		ExpandableListHolder holder;
		if(convertView == null)
		{
	        // Inflated without a parent, so the layout root's own size parameters are not applied;
	        // the 60-pixel height below is set on every call instead.
	        convertView = mChildInflater.inflate(R.layout.group_channel_item, null);
	        holder = new ExpandableListHolder();
	        holder.ChannelInfo = (TextView)convertView.findViewById(R.id.Group_Delete_Title);
	        holder.ButtonDelete = (ImageView)convertView.findViewById(R.id.Group_Delete_Channel);
	        // Stores the holder on the row so the else branch can fetch it; a recycled view must
	        // have come from this branch.
	        convertView.setTag(holder);
		}
		else {
			holder =  (ExpandableListHolder) convertView.getTag();
		}
		holder.ChannelInfo.setText(strName);
		holder.ChannelInfo.setTextSize(20);
		holder.ChannelInfo.setTextColor(Color.BLACK);
		// The delete icon is only made visible here; no click listener is attached to it in this
		// adapter.
		holder.ButtonDelete.setVisibility(View.VISIBLE);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
	            LayoutParams.FILL_PARENT, 60);
        convertView.setLayoutParams(lp);
        convertView.setBackgroundResource(R.drawable.list_select_bkg_icon);
	    return convertView;
	}

	
	public int getChildrenCount(int groupPosition) 
	{
		try {
			// Groups without channels hold null, which throws here and is reported as 0 children.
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
		
		text.setBackgroundColor(0);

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


	public boolean hasStableIds() 
	{
		return false;
	}
	
	/**
	 * Storing the positions passed in here is how GetSelectChild and the callers learn which
	 * channel was picked.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		m_iSelectGroup = groupPosition;
		m_iSelectChannel = childPosition;
		return true;
	}
	
	private List<Map<String, Object>>   getData(String _strChildTitle) 
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("title", _strChildTitle);
		map.put("img", R.drawable.delete);
		
		list.add(map);
		
		return list;
	}

}
