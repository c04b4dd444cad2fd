package com.mirevo.web.modules.component.client.data;

import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.GroupPathInfo;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;
import jet.dataservice.api.adapter.WRecord;

/**
 * One node of a group tree: subGroups holds child groups and detailRecords holds records.
 * leafGroup and noRecord are plain flags and are not derived from these lists.
 */
public class WGroupImpl implements WGroup {
	/**
	 * @param childrenNumber
	 *            The childrenNumber to set.
	 */
	public void setChildrenNumber(int childrenNumber) {
		this.childrenNumber = childrenNumber;
	}

	/**
	 * Pairs with setChildrenNumber. The value is stored as given and is not computed from
	 * subGroups.
	 */
	public int getChidrenNumber() {
		return childrenNumber;
	}

	/**
	 * @param detailRecords
	 *            The detailRecords to set.
	 */
	public void setDetailRecords(List detailRecords) {
		this.detailRecords = detailRecords;
	}

	public List getDetailRecords() {
		return detailRecords;
	}

	/**
	 * @param firstPosInBlock
	 *            The firstPosInBlock to set.
	 */
	public void setFirstPosInBlock(int firstPosInBlock) {
		// firstPosInBlock and lastPosInBlock are stored as given. Nothing here checks that first
		// is not after last.
		this.firstPosInBlock = firstPosInBlock;
	}

	public int getFirstPosInBlock() {
		return firstPosInBlock;
	}

	/**
	 * @param groupIndex
	 *            The groupIndex to set.
	 */
	public void setGroupIndex(int groupIndex) {
		this.groupIndex = groupIndex;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	/**
	 * @param groupName
	 *            The groupName to set.
	 */
	public void setGroupName(WDbValue groupName) {
		this.groupName = groupName;
	}

	public WDbValue getGroupName() {
		return groupName;
	}

	/**
	 * @param groupPath
	 *            The groupPath to set.
	 */
	public void setGroupPath(int[][] groupPath) {
		// The array is kept by reference, not copied.
		this.groupPath = groupPath;
	}

	public int[][] getGroupPath() {
		return groupPath;
	}

	/**
	 * @param groupPathInfo
	 *            The groupPathInfo to set.
	 */
	public void setGroupPathInfo(GroupPathInfo groupPathInfo) {
		this.groupPathInfo = groupPathInfo;
	}

	public GroupPathInfo getGroupPathInfo() {
		return groupPathInfo;
	}

	/**
	 * @param groupRecord
	 *            The groupRecord to set.
	 */
	public void setGroupRecord(WRecord groupRecord) {
		this.groupRecord = groupRecord;
	}

	public WRecord getGroupRecord() {
		return groupRecord;
	}

	/**
	 * @param lastPosInBlock
	 *            The lastPosInBlock to set.
	 */
	public void setLastPosInBlock(int lastPosInBlock) {
		this.lastPosInBlock = lastPosInBlock;
	}

	public int getLastPosInBlock() {
		return lastPosInBlock;
	}

	/**
	 * @param subGroups
	 *            The subGroups to set.
	 */
	public void setSubGroups(List subGroups) {
		this.subGroups = subGroups;
	}

	public List getSubGroups() {
		return subGroups;
	}

	/**
	 * @param leafGroup
	 *            The leafGroup to set.
	 */
	public void setLeafGroup(boolean leafGroup) {
		this.leafGroup = leafGroup;
	}

	public boolean isLeafGroup() {
		return leafGroup;
	}
	
	/**
	 * getGroupNames and getAttributes always return null, so callers must not expect names or
	 * attributes from this class.
	 */
	public List getGroupNames(){
		return null;
	}
	
	public Map getAttributes(){
		return null;
	}	
	
	public boolean isNoRecord() {
	        return noRecord;
	}
	
	public void setNoRecord(boolean noRecord) {
	        this.noRecord = noRecord;
	}

	private int childrenNumber;
	private List detailRecords;
	private int firstPosInBlock;
	private int groupIndex;
	private WDbValue groupName;
	private int[][] groupPath;
	private GroupPathInfo groupPathInfo;
	private WRecord groupRecord;
	private int lastPosInBlock;
	private List subGroups;
	private boolean leafGroup;
	private boolean noRecord;
}
