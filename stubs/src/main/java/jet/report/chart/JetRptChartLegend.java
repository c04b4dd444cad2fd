// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import chart.properties.ChartMessageProperties;

public class JetRptChartLegend extends JetRptChartComponent {

	public int iNHeight;

	public int iNWidth;

	public int iNX;

	public int iNY;

	public JetRptChartLegend() {
		texts("LabelText");
		pens(this, "LegendBackgroundBorder", "IconBorder");
		fills(this, null, "LegendBackgroundFill", "IconFill");
		lists(this, "LegendFilter", "ValueFormat", "PercentFormat");
		strings(this, "IconStyleList", "");
	}

	public ChartMessageProperties getLegendEventToAction() {
		return null;
	}
}
