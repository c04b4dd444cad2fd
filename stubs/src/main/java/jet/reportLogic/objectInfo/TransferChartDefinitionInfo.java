// Stand-in for a class of the missing report engine, written from its callers.
// A chart definition with how its category, series and motion groups are sorted.
package jet.reportLogic.objectInfo;

import chart.ChartDefinition;

public class TransferChartDefinitionInfo {

	private ChartDefinition definition;

	private GroupInfo category, series, motion;

	public TransferChartDefinitionInfo() {
	}

	public TransferChartDefinitionInfo(ChartDefinition chartDefinition) {
		definition = chartDefinition;
	}

	public ChartDefinition getDefinition() {
		return definition;
	}

	public GroupInfo getCategoryGroupInfo() {
		return category;
	}

	public GroupInfo getSeriesGroupInfo() {
		return series;
	}

	public void setCategoryGroupInfo(GroupInfo groupInfo) {
		category = groupInfo;
	}

	public void setMotionGroupInfo(GroupInfo groupInfo) {
		motion = groupInfo;
	}

	public void setSeriesGroupInfo(GroupInfo groupInfo) {
		series = groupInfo;
	}
}
