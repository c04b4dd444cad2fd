// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.HashMap;
import java.util.Map;
import jet.icontrols.PropValueInfo;

// A marker level of a geo map: the field its rows are grouped on (its element and mapping name), its properties by
// name and the marker of the next level.
public class GMarkerInfo {

	private String groupBy, blGroupBy;

	private final Map<String, PropValueInfo> values = new HashMap<String, PropValueInfo>();

	private GMarkerInfo sub;

	public GMarkerInfo() {
	}

	public GMarkerInfo(String string, String string2) {
		groupBy = string;
		blGroupBy = string2;
	}

	public String getBLGroupBy() {
		return blGroupBy;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public PropValueInfo getPropertyValue(String string) {
		return values.get(string);
	}

	public Map<String, PropValueInfo> getPropertyValues() {
		return values;
	}

	public GMarkerInfo getSubGMarkerInfo() {
		return sub;
	}

	public void setPropertyValue(String string, PropValueInfo propValueInfo) {
		values.put(string, propValueInfo);
	}

	public void setSubGMarkerInfo(GMarkerInfo gMarkerInfo) {
		sub = gMarkerInfo;
	}
}
