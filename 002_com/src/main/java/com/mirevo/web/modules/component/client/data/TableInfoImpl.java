package com.mirevo.web.modules.component.client.data;

import jet.dataservice.api.adapter.GroupPathInfo;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WGroupModel;

/**
 * Position and grouping state for a table. The positions, levels, recordCount and groupCount start
 * at 0 and are stored without range checks.
 */
public class TableInfoImpl implements TableInfo {
	/**
	 * @param curGroupPos The curGroupPos to set.
	 */
	public void setCurGroupPos(int curGroupPos) {
		this.curGroupPos = curGroupPos;
	}
    public int getCurGroupPos() {
        return this.curGroupPos;
    }
	/**
	 * @param curRecordPosition The curRecordPosition to set.
	 */
	public void setCurRecordPosition(int curRecordPosition) {
		this.curRecordPosition = curRecordPosition;
	}
    public int getCurRecordPosition() {
        return this.curRecordPosition;
    }
	/**
	 * @param groupModel The groupModel to set.
	 */
	public void setGroupModel(WGroupModel groupModel) {
		this.groupModel = groupModel;
	}
    public WGroupModel getGroupModel() {
        return this.groupModel;
    }
	/**
	 * @param groupPath The groupPath to set.
	 */
	public void setGroupPath(int[][] groupPath) {
		// The array is kept by reference, so later changes the caller makes to it show through
		// getGroupPath.
		this.groupPath = groupPath;
	}
    public int[][] getGroupPath() {
        return this.groupPath;
    }
	/**
	 * @param groupPathInfo The groupPathInfo to set.
	 */
	public void setGroupPathInfo(GroupPathInfo groupPathInfo) {
		this.groupPathInfo = groupPathInfo;
	}
    public GroupPathInfo getGroupPathInfo() {
        return this.groupPathInfo;
    }
	/**
	 * @param lowestGroupLevel The lowestGroupLevel to set.
	 */
	public void setLowestGroupLevel(int lowestGroupLevel) {
		this.lowestGroupLevel = lowestGroupLevel;
	}
    public int getLowestGroupLevel() {
        return this.lowestGroupLevel;
    }
	/**
	 * @param recordCount The recordCount to set.
	 */
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
    public int getRecordCount() {
        return this.recordCount;
    }

    /**
     * groupCount is kept apart from recordCount. Nothing here derives one value from the other.
     */
    private int groupCount;
    
    public int getGroupCount()
    {
    	return this.groupCount;
    }
    
    public void setGroupCount(int groupCount)
    {
    	this.groupCount=groupCount;
    }
    
    
    private int curGroupPos;
    private int curGroupLevel;
    private int curRecordPosition;
    private WGroupModel groupModel;
    private int[][] groupPath;
    private GroupPathInfo groupPathInfo;
    private int lowestGroupLevel;
    private int recordCount;
	/**
	 * @param hasDetail The hasDetail to set.
	 */
	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}
    /**
     * Defaults to false until setHasDetail is called. isExpandable likewise defaults to false.
     */
    public boolean hasDetail() {
        return this.hasDetail;
    }
    private boolean hasDetail;
	/**
	 * @param expandable The expandable to set.
	 */
	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}
    public boolean isExpandable() {
        return this.expandable;
    }
    private boolean expandable;

    /**
     * @return Returns the curGroupLevel.
     */
    public int getCurGroupLevel() {
        return curGroupLevel;
    }
    /**
     * @param curGroupLevel The curGroupLevel to set.
     */
    public void setCurGroupLevel(int curGroupLevel) {
        this.curGroupLevel = curGroupLevel;
    }
}
