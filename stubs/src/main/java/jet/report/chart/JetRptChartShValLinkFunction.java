// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import jet.report.link.Linkable;

public class JetRptChartShValLinkFunction extends Linkable implements jet.controls.JetContainable {

	public JetRptChartShValLinkFunction() {
	}
}
