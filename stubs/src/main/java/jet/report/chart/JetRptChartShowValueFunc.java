// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import java.util.Vector;

public class JetRptChartShowValueFunc {

	public JetRptChartShowValueFunc() {
	}

	public Vector getChildren() {
		return null;
	}

	public int getForAxisType() {
		return 0;
	}

	public int getForChartType() {
		return 0;
	}

	public JetRptChartShValBehaviourFunction getRptShowValueBehaviourFunctionInst() {
		return null;
	}

	public JetRptChartShValLinkFunction getRptShowValueLinkFunctionInst() {
		return null;
	}

	public String getShowValueDisp() {
		return null;
	}

	public String getShowValueName() {
		return null;
	}

	public int getShowValueType() {
		return 0;
	}
}
