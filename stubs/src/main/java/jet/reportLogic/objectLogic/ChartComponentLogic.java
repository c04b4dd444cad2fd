// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.universe.JetUUniverse;

public class ChartComponentLogic {

	public ChartComponentLogic() {
	}

	public boolean canGoToDetail(JetRptChartPlatform jetRptChartPlatform) {
		return false;
	}

	public ChartPaperProperties getChartPaperProperties(JetRptChartPaper jetRptChartPaper, JetUUniverse jetUUniverse) {
		return null;
	}
}
