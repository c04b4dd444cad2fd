// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import jet.report.JetRptGroupPanel;

public class JetRptChartGroupRect extends JetRptGroupPanel {

	public JetRptChartGroupRect() {
	}

	public JetRptChartGroupRect getNextChartGroupRect() {
		return null;
	}
}
