/*
 * Holds one group row as cls_GroupDAO reads and writes it: the id the database assigns, the parent
 * group's id, the name and the description.
 */
package com.valvania.entity;

/**
 * Group record of TAB_GROUP. A top-level group has parent id 0.
 */
public class cls_Group 
{
	/**
	 * InsertGroup ignores this value; UpdateGroup binds it in its where clause to pick the row to
	 * change.
	 */
	private int m_iGroupID;
	private int m_iParentID;
	private String m_strGroupName;
	private String m_strDiscription;

	public int getGroupID() {
		return m_iGroupID;
	}
	public int getParentID() {
		return m_iParentID;
	}
	public String getGroupName() {
		return m_strGroupName;
	}
	public String getDiscription() {
		return m_strDiscription;
	}
	public void setGroupID(int _iGroupID) {
		m_iGroupID = _iGroupID;
	}
	public void setParentID(int _iParentID) {
		m_iParentID = _iParentID;
	}
	public void setGroupName(String _strGroupName) {
		m_strGroupName = _strGroupName;
	}
	public void setDiscription(String _strDiscription) {
		m_strDiscription = _strDiscription;
	}
}
