// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartMessageProperties;
import jet.report.JetRptObject;

public class JetRptChartPaper extends JetRptChartComponent {

	public Axis axisX = new Axis(this, "AxisX");

	/** Scale settings of an axis (properties of the paper named after the axis). */
	public static class Axis {
		public jet.controls.JetBoolean scaleIsUseConstantInterval;

		Axis(JetRptChartPaper paper, String axis) {
			scaleIsUseConstantInterval = new jet.controls.JetBoolean(paper, axis + "ScaleIsUseConstantInterval", false);
		}
	}

	public jet.controls.JetVector hmCusShowFields;

	public jet.controls.JetBoolean hmIsCusShowFields;

	public jet.controls.JetVector runtimeHMCusShowFields;

	public JetRptChartPaper() {
		fonts("AxisXLabelText", "AxisYLabelText", "AxisY2LabelText", "AxisZLabelText", "HintText");
	}

	public ChartMessageProperties getAxisXEventToAction() {
		return null;
	}

	public ChartMessageProperties getAxisZEventToAction() {
		return null;
	}

	public ChartCoordinatePaperProperties getChartCoordinatePaperProperties() {
		return null;
	}

	public JetRptChartGroupRect getGroupRectangle() {
		return null;
	}

	public JetRptChartOrgNode getOrgNode() {
		return null;
	}

	public JetRptChartAxisLinkFunction getRptAxisLinkFunctionInst(boolean b, boolean b2) {
		return null;
	}

	// The paper fills its chart.
	public void resetDefault(JetRptChartPlatform jetRptChartPlatform) {
		x.setUnitValue(0);
		y.setUnitValue(0);
		width.setUnitValue(jetRptChartPlatform.width.getUnit());
		height.setUnitValue(jetRptChartPlatform.height.getUnit());
	}
}
