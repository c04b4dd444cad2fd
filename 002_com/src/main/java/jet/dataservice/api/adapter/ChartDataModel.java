// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public class ChartDataModel {

	public ChartDataModel() {
	}

	public List getCategories() {
		return null;
	}

	public ChartInfo getChartInfo() {
		return null;
	}

	public List getCubes() {
		return null;
	}

	public WGroup getGroupData() {
		return null;
	}

	public List getGroupPaths() {
		return null;
	}

	public List<ChartDataModel> getMotionDataModels() {
		return null;
	}

	public List getMotions() {
		return null;
	}

	public List getOtherValues() {
		return null;
	}

	public List getSeries() {
		return null;
	}

	public List getUniqueKeys() {
		return null;
	}
}
