// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

public class ChartInfo {

	public ChartInfo() {
	}

	public WMetaData getCategory() {
		return null;
	}

	public Map getConditionValueObject() {
		return null;
	}

	public WGroupModel getHeatMapGroupModel() {
		return null;
	}

	public WMetaData getMotion() {
		return null;
	}

	public WMetaData getOrgGroupMeta() {
		return null;
	}

	public List getOrgRecMetas() {
		return null;
	}

	public List getOtherMeta() {
		return null;
	}

	public WMetaData getSeries() {
		return null;
	}

	public List getUniqueMetas() {
		return null;
	}

	public List getValues() {
		return null;
	}

	public boolean isHeatMap() {
		return false;
	}

	public boolean isMotionChart() {
		return false;
	}

	public boolean isOrgChart() {
		return false;
	}
}
