// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import java.util.List;
import jet.controls.JetObject;

public class JetRptChartOrgNode extends jet.report.JetRptObject implements jet.controls.JetContainable {

	public JetRptChartOrgNode() {
	}

	public List getAllElements() {
		return null;
	}

	public String getChildColumn() {
		return null;
	}

	public String getParentColumn() {
		return null;
	}
}
