// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import java.util.List;

public class JetRptChartShValConditionalCtrl extends jet.controls.JetObject {

	public JetRptChartShValConditionalCtrl() {
	}

	public String getCalculateBasedOnSpecified() {
		return null;
	}

	public List getConditionalControlItems() {
		return null;
	}

	public List getDefaultControlledProperties() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public String getRuntimeBasedOnSpecified() {
		return null;
	}
}
