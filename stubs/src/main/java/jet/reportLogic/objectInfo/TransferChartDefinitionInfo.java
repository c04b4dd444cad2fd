// Stand-in for a class of the missing report engine, written from its callers.
// A chart definition with how its category and series groups are sorted.
package jet.reportLogic.objectInfo;

import chart.ChartDefinition;

public class TransferChartDefinitionInfo {

	private ChartDefinition definition;

	private GroupInfo category, series;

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
	}

	public void setSeriesGroupInfo(GroupInfo groupInfo) {
		series = groupInfo;
	}
}
