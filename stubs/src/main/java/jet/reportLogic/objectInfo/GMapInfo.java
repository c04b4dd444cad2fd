// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.HashMap;
import java.util.Map;
import jet.icontrols.PropValueInfo;
import jet.reportset.JetRptDataSet;

// What a geo map is made of: its properties by name and the marker of its first level.
public class GMapInfo {

	private final Map<String, PropValueInfo> values = new HashMap<String, PropValueInfo>();

	private GMarkerInfo marker;

	public GMapInfo() {
	}

	public GMapInfo(boolean b, Object object) {
	}

	public GMarkerInfo getGMarkerInfo() {
		return marker;
	}

	public PropValueInfo getPropertyValue(String string) {
		return values.get(string);
	}

	public Map<String, PropValueInfo> getPropertyValues() {
		return values;
	}

	public void setGMarkerInfo(GMarkerInfo gMarkerInfo) {
		marker = gMarkerInfo;
	}

	public void setPropertyValue(String string, PropValueInfo propValueInfo) {
		values.put(string, propValueInfo);
	}

	public void setUsedDataSet(boolean b, JetRptDataSet jetRptDataSet) {
	}
}
