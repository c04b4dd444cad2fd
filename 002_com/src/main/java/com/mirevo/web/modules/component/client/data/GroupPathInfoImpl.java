package com.mirevo.web.modules.component.client.data;

import jet.dataservice.api.adapter.GroupPathInfo;

/**
 * Holds a dimension and a group number. Both stay 0 until set.
 */
public class GroupPathInfoImpl implements GroupPathInfo {
	
	/**
	 * @param dimension The dimension to set.
	 */
	public void setDimension(int dimension) {
		this.dimension = dimension;
	}
	/**
	 * @param groupNumber The groupNumber to set.
	 */
	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}
    public int getDimension() {
        return this.dimension;
    }
    public int getGroupNumber() {
        return this.groupNumber;
    }
    
    private int dimension;
    private int groupNumber;
}
