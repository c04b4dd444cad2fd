// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import java.util.List;

public class JetRptChartShValRangeCtrlItem {

	public JetRptChartShValRangeCtrlItem() {
	}

	public Object getCondition() {
		return null;
	}

	public List getControlledProperties() {
		return null;
	}

	public String getEndValue() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public String getStartValue() {
		return null;
	}
}
