// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Map;
import jet.icontrols.PropValueInfo;

// What a new filter control is: a slider or a list over the elements of its entries, its properties, and
// the data containers it applies to (all of the report, or those named).
public class FilterControlInfo {

	private boolean slider;

	private int sliderType = -1;

	private List entries;

	private final Map properties = new java.util.HashMap();

	private boolean applyToAll;

	private List applyTo = new java.util.ArrayList();

	public FilterControlInfo() {
	}

	public FilterControlInfo(boolean b, List list) {
		slider = b;
		entries = list;
	}

	public List getApplyToInstNames(String string) {
		return applyTo;
	}

	public List getOSFEntryList() {
		return entries;
	}

	public Map getPropertyValues() {
		return properties;
	}

	public int getSliderType() {
		return slider ? sliderType : -1;
	}

	public boolean isApplyToAll(String string) {
		return applyToAll;
	}

	public void setApplyToAll(String string) {
		applyToAll = true;
	}

	public void setApplyToInstNames(String string, List list) {
		applyToAll = false;
		applyTo = list == null ? new java.util.ArrayList() : list;
	}

	private Object artificialDataType;

	public Object getArtificialDataType() {
		return artificialDataType;
	}

	public void setArtificialDataType(Object object) {
		artificialDataType = object;
	}

	public void setFormat(String string) {
	}

	public void setPropertyValue(String string, PropValueInfo propValueInfo) {
		properties.put(string, propValueInfo);
	}

	public void setPropertyValues(Map map) {
		properties.putAll(map);
	}

	public void setSliderType(int i) {
		sliderType = i;
	}
}
