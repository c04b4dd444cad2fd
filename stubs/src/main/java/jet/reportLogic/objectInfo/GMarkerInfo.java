// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import jet.icontrols.PropValueInfo;

public class GMarkerInfo {

	public GMarkerInfo() {
	}

	public GMarkerInfo(String string, String string2) {
	}

	public String getBLGroupBy() {
		return null;
	}

	public String getGroupBy() {
		return null;
	}

	public PropValueInfo getPropertyValue(String string) {
		return null;
	}

	public GMarkerInfo getSubGMarkerInfo() {
		return null;
	}

	public void setPropertyValue(String string, PropValueInfo propValueInfo) {
	}

	public void setSubGMarkerInfo(GMarkerInfo gMarkerInfo) {
	}
}
