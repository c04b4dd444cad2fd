package com.mirevo.web.modules.component.client.data;

import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.TableInfo;
import jet.dataservice.api.adapter.WGroup;

/**
 * Holder for one table's group tree and counts. Counts start at 0 and flags at false. Nothing here
 * checks the counts against the group or tableInfo.
 */
public class TableDataModelImpl implements TableDataModel 
{

    /**
	 * @param group The group to set.
	 */
	public void setGroup(WGroup group) {
		this.group = group;
	}
    public WGroup getGroup() {
        return this.group;
    }
    /**
	 * @param isNull The isNull to set.
	 */
	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}
    /**
     * isNull and ready are independent flags, and setting one does not change the other.
     */
    public boolean isNull() {
        return this.isNull;
    }
	/**
	 * @param ready The ready to set.
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}
    public boolean isReady() {
        return this.ready;
    }
	/**
	 * @param tableInfo The tableInfo to set.
	 */
	public void setTableInfo(TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}
    public TableInfo getTableInfo() {
        return this.tableInfo;
    }
	/**
	 * @param totalGroupCnt The totalGroupCnt to set.
	 */
	public void setTotalGroupCnt(int totalGroupCnt) {
		this.totalGroupCnt = totalGroupCnt;
	}
    public int getTotalGroupCnt() {
        return this.totalGroupCnt;
    }
	/**
	 * @param totalRecordCount The totalRecordCount to set.
	 */
	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}
    public int getTotalRecordCount() {
        return this.totalRecordCount;
    }
	/**
	 * @param discardNum The discardNum to set.
	 */
	public void setDisacardNum(int discardNum) {
		// Pairs with getDiscardNum despite the different spelling of the setter name.
		this.discardNum = discardNum;
	}
    public int getDiscardNum() {
        return this.discardNum;
    }
    
    
    private WGroup group;
    private TableInfo tableInfo;
    private int totalGroupCnt;
    private int totalRecordCount;
    private boolean isNull;
    private boolean ready;
    private int discardNum;
}
