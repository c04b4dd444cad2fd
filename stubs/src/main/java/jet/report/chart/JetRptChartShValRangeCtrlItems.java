// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import jet.controls.JetObject;

public class JetRptChartShValRangeCtrlItems extends JetRptChartShValConditionalCtrl {

	public JetRptChartShValRangeCtrlItems() {
	}

	public String getCalculateBasedOnSpecified() {
		return null;
	}

	public int getCalculteBasedOnType() {
		return 0;
	}

	public boolean isEnableBasedOnFunction() {
		return false;
	}
}
