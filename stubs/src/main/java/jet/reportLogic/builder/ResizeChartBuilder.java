// Stand-in for a class of the missing report engine, written from its callers.
// Scales a chart by a width and a height ratio: the chart's size, and its parts' places and sizes.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;

public class ResizeChartBuilder {

	private JetRptChartPlatform chart;

	private double ratioW, ratioH;

	public ResizeChartBuilder() {
	}

	public ResizeChartBuilder(JetRptReport jetRptReport, JetRptChartPlatform jetRptChartPlatform, int i, double d, double d2, boolean b) {
		chart = jetRptChartPlatform;
		ratioW = d;
		ratioH = d2;
	}

	public Action build() {
		return () -> {
			for (Object o : chart.getChildren()) {
				JetRptObject part = (JetRptObject) o;
				part.x.setUnitValue((int) (part.x.getUnit() * ratioW));
				part.y.setUnitValue((int) (part.y.getUnit() * ratioH));
				scale(part);
			}
			scale(chart);
			return Collections.singletonList(chart);
		};
	}

	private void scale(JetRptObject o) {
		o.width.setUnitValue((int) (o.width.getUnit() * ratioW));
		o.height.setUnitValue((int) (o.height.getUnit() * ratioH));
	}
}
