/*
 * Pairs the name of a geographic dictionary with the group model of its levels. Both are set by
 * the caller and kept by reference, and only the name can be read back here.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.GMapInfo;
import jet.dataservice.api.adapter.WGroupModel;

/**
 * What a geographic map component shows: its geographic dictionary and its group levels.
 */
public class GMapInfoImpl implements GMapInfo {
	private String dicName;
	private WGroupModel groupModel;

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public void setGroupModel(WGroupModel groupModel) {
		this.groupModel = groupModel;
	}
}
