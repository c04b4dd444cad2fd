// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import chart.properties.ChartMessageProperties;
import jet.report.link.Linkable;

public class JetRptChartLegend extends JetRptChartComponent {

	public int iNHeight;

	public int iNWidth;

	public int iNX;

	public int iNY;

	public JetRptChartLegend() {
		fonts("LabelText");
	}

	public ChartMessageProperties getLegendEventToAction() {
		return null;
	}
}
