// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

public class JetRptChartShValFillColorFunction {

	public JetRptChartShValFillColorFunction() {
	}

	public JetRptChartShValConditionalCtrl getFillColorFunctionSetting() {
		return null;
	}

	public int getFillColorType() {
		return 0;
	}

	public int getGraphFillType() {
		return 0;
	}
}
