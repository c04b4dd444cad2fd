// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import jet.controls.JetObject;

public class JetRptChartGroupRectTitle extends jet.report.JetRptObject implements jet.controls.JetContainable {

	public JetRptChartGroupRectTitle() {
	}
}
