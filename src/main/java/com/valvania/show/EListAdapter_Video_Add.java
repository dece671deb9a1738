/*
 * Feeds an expandable list that shows every stored group and then every stored host, each expanded
 * into its channels. addDB builds one name list covering all rows, with group rows first. It also
 * keeps separate channel lists for groups and for hosts, plus a map from channel id to a
 * channel-host record that supplies the host name used as a label prefix. A row position below the
 * number of groups indexes the group lists; for any higher position, the position minus that
 * number indexes the host lists. getGroupView records the position of an expanded group in
 * m_iSelectGroup.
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
import com.valvania.entity.cls_Channel_Host;
import com.valvania.entity.cls_Group;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EListAdapter_Video_Add extends BaseExpandableListAdapter {

	private Context mContext = null;
	private LayoutInflater mChildInflater;
	
	/**
	 * Set only by getGroupView when it draws an expanded row, so it follows the last expanded
	 * group drawn, not a click.
	 */
	private int m_iSelectGroup;
	
	private List<String>        groupList = null;
	private List<List<String>>  itemList = null;
	
	private ArrayList<cls_Host> m_arrHost;
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel_Host;
	private ArrayList<ArrayList<cls_Channel>> m_arrChannel_Group;
	private ArrayList<cls_Group> m_arrGroup;
	
	private ArrayList<cls_Channel_Host> m_arrChannelToHost;
	/**
	 * Keyed by the channel id as decimal text, for example id 12 under "12"; a later record with
	 * the same id replaces the earlier one.
	 */
	private Map<String, cls_Channel_Host> m_mapChannelToHost;
	
	public EListAdapter_Video_Add(Context context) 
	{
		mContext = context;
		mChildInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addDB();
	}
	
	/**
	 * Any position or index out of range yields null. With 3 groups, position 4 gives 4+1-3 = 2 >
	 * 0 and reads host channel list 1, while position 2 gives 0 and reads group channel list 2.
	 */
	public cls_Channel GetChannelInfo(int _iGroup,int _iChild)
	{
		try {
			// groups come first in the list, hosts follow them
			if(_iGroup + 1 - m_arrGroup.size() > 0)
				return m_arrChannel_Host.get(_iGroup - m_arrGroup.size()).get(_iChild);
			else {
				return m_arrChannel_Group.get(_iGroup).get(_iChild);
			}
		} catch (Exception e) {
			return null;
		}
	}

	private void addDB() 
	{
		groupList = new ArrayList<String>();
		itemList = new ArrayList<List<String>>();
		m_arrHost = new ArrayList<cls_Host>();
		m_arrChannel_Host = new ArrayList<ArrayList<cls_Channel>>();
		m_arrGroup =new ArrayList<cls_Group>();
		m_arrChannel_Group = new ArrayList<ArrayList<cls_Channel>>();
		m_arrChannelToHost = new ArrayList<cls_Channel_Host>();
		m_mapChannelToHost = new HashMap<String, cls_Channel_Host>();
		// Hosts, their channels and the id map load only if the group query succeeds; otherwise
		// the list stays empty even when hosts exist.
		if(DBAccess.GetInstance().GetAllGroup(m_arrGroup)) {
			for(cls_Group TempGroup : m_arrGroup)
			{
				groupList.add(TempGroup.getGroupName());
				List<String> TempItemGroup = new ArrayList<String>();
				ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
				DBAccess.GetInstance().GetAllChannelOfGroup(TempGroup.getGroupID(), arrChannel);
				// Unlike itemList, the channel list is added even when empty, so
				// m_arrChannel_Group has one entry per group.
				m_arrChannel_Group.add(arrChannel);
				if(arrChannel.isEmpty())
				{
					// Null marks a group without channels; getChildrenCount turns it into 0.
					itemList.add(null);
				}
				else {
					for(cls_Channel TempChannel : arrChannel)
					{
						TempItemGroup.add(TempChannel.getChannelName());
					}
					itemList.add(TempItemGroup);
				}
			}
			
			// Host rows are appended after all group rows, which is what the index split in
			// GetChannelInfo and getChildView relies on.
			if(DBAccess.GetInstance().GetAllHostInfo(m_arrHost)) {
				for(cls_Host TempHost : m_arrHost)
				{
					groupList.add(TempHost.getHostName());
					List<String> TempItemHost = new ArrayList<String>();
					ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
					DBAccess.GetInstance().GetAllChannelByHostID(TempHost.getHostID(), arrChannel);
					m_arrChannel_Host.add(arrChannel);
					if(arrChannel.isEmpty())
					{
						itemList.add(null);
					}
					else {
						for(cls_Channel TempChannel : arrChannel)
						{
							TempItemHost.add(TempChannel.getChannelName());
						}
						itemList.add(TempItemHost);
					}
				}
				
				ArrayList<cls_Channel_Host> arrChannelToHost = new ArrayList<cls_Channel_Host>();
				if(DBAccess.GetInstance().GetChannelToHost(arrChannelToHost))
				{
					for(cls_Channel_Host TempChannelToHost:arrChannelToHost)
					{
						// Concatenating with an empty string turns the int id into its decimal
						// text, matching the lookups in getChildView.
						m_mapChannelToHost.put(TempChannelToHost.getChannelID() + "", TempChannelToHost);
					}
				}
			}
		}
	}
	

	public Object getChild(int groupPosition, int childPosition) 
	{
		// Returns the bare channel name; the host prefix is added only in getChildView.
		return itemList.get(groupPosition).get(childPosition);
	}

	
	class ExpandableListHolder {
	    TextView ChannelInfo;
	    ImageView ChannelIcon;
	}
	
	
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}
	
	public View getChildView(int groupPosition, int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) 
    {
		
		String ChannelName =  itemList.get(groupPosition).get(childPosition);
		String strName = "";
		
		// Same split as GetChannelInfo: positions at or past the group count are host rows.
		if(groupPosition + 1 -  m_arrGroup.size() > 0)
		{
			// Host rows default to the bare channel name and gain a host prefix when the map holds
			// the channel.
			strName = ChannelName;
			// A failed lookup is swallowed, so the row still draws with the label chosen so far.
			try {
				int ChannelID = m_arrChannel_Host.get(groupPosition - m_arrGroup.size()).get(childPosition).getChannelID();
				cls_Channel_Host TempChannelToHost = m_mapChannelToHost.get(ChannelID + "");
				if(TempChannelToHost != null)
				{
					strName = TempChannelToHost.getHostName() + " - " + ChannelName;
				}
			} catch (Exception e) {
			}
		}
		else {
			try {
				// Group rows take their label only from the map entry, written as host, " - ",
				// then channel name.
				int ChannelID = m_arrChannel_Group.get(groupPosition).get(childPosition).getChannelID();
				cls_Channel_Host TempChannelToHost = m_mapChannelToHost.get(ChannelID + "");
				if(TempChannelToHost != null)
				{
					strName = TempChannelToHost.getHostName() + " - " + ChannelName;
				}
			} catch (Exception e) {
			}
		}
	    
	    ExpandableListHolder holder;
	    if(convertView  == null)
	    {
	    	// Inflated without a parent; the 60-pixel height below is applied on every call
	    	// instead.
	    	convertView = mChildInflater.inflate(R.layout.video_add_item, null);
	    	holder = new ExpandableListHolder();
	    	holder.ChannelInfo = (TextView)convertView.findViewById(R.id.Video_Add_Title);
	    	holder.ChannelIcon = (ImageView)convertView.findViewById(R.id.Video_Add_Icon);
	    	convertView.setTag(holder);
	    }
	    else 
	    {
	    	holder = (ExpandableListHolder) convertView.getTag();
		}
		holder.ChannelInfo.setText(strName);
		holder.ChannelInfo.setTextSize(20);
		holder.ChannelInfo.setTextColor(Color.BLACK);
		
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
	            LayoutParams.FILL_PARENT, 60);
	
    	convertView.setLayoutParams(lp);
	
    	convertView.setBackgroundResource(R.drawable.list_select_bkg_icon);
	    
		return convertView;
	}

	
	public int getChildrenCount(int groupPosition) 
	{
		try {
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
		
		// Records the expanded row as it is drawn; collapsed rows leave the previous value in
		// place.
		if(isExpanded)
		{
			m_iSelectGroup = groupPosition;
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

	
	public boolean hasStableIds()
	{
		return false;
	}
	
	
	public boolean isChildSelectable(int groupPosition, int childPosition) 
	{
		// Every child can be selected; this adapter records no selection here.
		return true;
	}
}
