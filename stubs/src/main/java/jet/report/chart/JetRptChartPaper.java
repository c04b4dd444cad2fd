// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartMessageProperties;

public class JetRptChartPaper extends JetRptChartComponent {

	public Axis axisX = new Axis(this, "AxisX");

	/** Scale settings of an axis (properties of the paper named after the axis). */
	public static class Axis {
		public jet.controls.JetBoolean scaleIsUseConstantInterval;

		Axis(JetRptChartPaper paper, String axis) {
			scaleIsUseConstantInterval = new jet.controls.JetBoolean(paper, axis + "ScaleIsUseConstantInterval", false);
		}
	}

	public jet.controls.JetVector hmCusShowFields = new jet.controls.JetVector(this, "HMChartCusShowFields");

	public jet.controls.JetBoolean hmIsCusShowFields = new jet.controls.JetBoolean(this, "HMChartIsCusShowFields", false);

	public jet.controls.JetVector runtimeHMCusShowFields = new jet.controls.JetVector(this, "RuntimeHMChartCusShowFields");

	public JetRptChartPaper() {
		texts("HintText");
		for (String a : new String[] { "AxisX", "AxisY", "AxisY2", "AxisZ" }) {
			texts(a + "LabelText", a + "MinorLabelText");
			pens(this, a, a + "Grid", a + "TickMark", a + "MinorTickMark");
			lists(this, a + "DataFilterInMinorTickMark");
		}
		pens(this, "PaperBackgroundBorder", "WallBorder", "FloorBorder", "Contour", "LineNodeBorder", "GaugeBar");
		fills(this, null, "PaperBackgroundFill", "WallFill", "WallBoundFill", "FloorFill", "FloorBoundFill");
		lists(this, "ValueLabelSmartShowList", "AreaPatternList", "LEDChartColorItems", "LEDChartMinValues", "LEDChartMaxValues",
				"LEDChartNameItems", "QualitativeRangesColorList", "ComparativeMeasureColorList");
		strings(this, "ThresholdLineColor", "0x000000", "ThresholdLineColor2", "0x000000", "PieSlimLegPatternColor", "0x000000",
				"LineStyleList", "1,0", "ValueLabelType", "Value", "GaugeBarLayout", "Horizontal", "LEDChartOtherColor", "C0x0000000",
				"BulletData", "", "GaugeNormalType", "", "GaugeAlertType", "", "GaugeErrorType", "");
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
