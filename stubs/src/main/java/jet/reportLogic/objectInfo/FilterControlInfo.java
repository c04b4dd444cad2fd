// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Map;
import jet.icontrols.PropValueInfo;

public class FilterControlInfo {

	public FilterControlInfo() {
	}

	public FilterControlInfo(boolean b, List list) {
	}

	public List getApplyToInstNames(String string) {
		return null;
	}

	public List getOSFEntryList() {
		return null;
	}

	public Map getPropertyValues() {
		return null;
	}

	public boolean isApplyToAll(String string) {
		return false;
	}

	public void setApplyToAll(String string) {
	}

	public void setApplyToInstNames(String string, List list) {
	}

	public void setArtificialDataType(Object object) {
	}

	public void setFormat(String string) {
	}

	public void setPropertyValue(String string, PropValueInfo propValueInfo) {
	}

	public void setPropertyValues(Map map) {
	}

	public void setSliderType(int i) {
	}
}
