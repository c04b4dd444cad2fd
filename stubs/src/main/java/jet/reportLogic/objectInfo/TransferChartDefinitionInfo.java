// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import chart.ChartDefinition;

public class TransferChartDefinitionInfo {

	public TransferChartDefinitionInfo() {
	}

	public TransferChartDefinitionInfo(ChartDefinition chartDefinition) {
	}

	public void setCategoryGroupInfo(GroupInfo groupInfo) {
	}

	public void setMotionGroupInfo(GroupInfo groupInfo) {
	}

	public void setSeriesGroupInfo(GroupInfo groupInfo) {
	}
}
