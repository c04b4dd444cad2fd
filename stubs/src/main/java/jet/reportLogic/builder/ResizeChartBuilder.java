// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;

public class ResizeChartBuilder {

	public ResizeChartBuilder() {
	}

	public ResizeChartBuilder(JetRptReport jetRptReport, JetRptChartPlatform jetRptChartPlatform, int i, double d, double d2, boolean b) {
	}

	public Action build() {
		return null;
	}
}
