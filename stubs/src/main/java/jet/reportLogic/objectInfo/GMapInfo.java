// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import jet.icontrols.PropValueInfo;
import jet.reportset.JetRptDataSet;

public class GMapInfo {

	public GMapInfo() {
	}

	public GMapInfo(boolean b, Object object) {
	}

	public GMarkerInfo getGMarkerInfo() {
		return null;
	}

	public PropertyValue getPropertyValue(String string) {
		return null;
	}

	public void setGMarkerInfo(GMarkerInfo gMarkerInfo) {
	}

	public void setPropertyValue(String string, PropValueInfo propValueInfo) {
	}

	public void setUsedDataSet(boolean b, JetRptDataSet jetRptDataSet) {
	}
}
