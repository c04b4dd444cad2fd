/*
 * Carries the map info of a geographic map component. setgMapinfo stores the GMapInfo that
 * getGMapInfo returns, and setNull records a flag beside it.
 */
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.GMapInfo;

/**
 * The data model of a geographic map component.
 */
public class GMapDataModelImpl implements GMapDataModel {
	private GMapInfo gMapInfo;
	private boolean isNull;

	public GMapInfo getGMapInfo() {
		return gMapInfo;
	}

	public void setgMapinfo(GMapInfo gMapInfo) {
		this.gMapInfo = gMapInfo;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}
}
