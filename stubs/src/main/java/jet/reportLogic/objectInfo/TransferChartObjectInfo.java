// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;
import jet.report.chart.JetRptChartPlatform;
import jet.universe.JetUUniverse;

public class TransferChartObjectInfo {

	public TransferChartObjectInfo() {
	}

	public TransferChartObjectInfo(JetRptChartPlatform jetRptChartPlatform, boolean b, JetUUniverse jetUUniverse) {
	}

	public void setChartObjectProps(ChartPlatformProperties chartPlatformProperties) {
	}

	public void setChildPaperProperties(ChartCoordinatePaperProperties chartCoordinatePaperProperties) {
	}

	public void setInheritStyle(boolean b) {
	}

	public void setTransferChartDefintionInfo(TransferChartDefinitionInfo transferChartDefinitionInfo) {
	}
}
