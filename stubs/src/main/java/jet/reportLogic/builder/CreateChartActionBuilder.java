// Stand-in for a class of the missing report engine, written from its callers.
// A new chart from a chart info: its definition, title, a paper that fills it and a legend; 500 by
// 335 pixels at the client resolution.
package jet.reportLogic.builder;

import chart.ChartDefinition;

import guitools.toolkit.Unit;

import java.util.Collections;

import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.CreateChartObjectInfo;

public class CreateChartActionBuilder {

	private CreateChartObjectInfo info;

	public CreateChartActionBuilder() {
	}

	public CreateChartActionBuilder(CreateChartObjectInfo createChartObjectInfo) {
		info = createChartObjectInfo;
	}

	public Action build() {
		return () -> {
			JetRptChartPlatform chart = new JetRptChartPlatform();
			ChartDefinition def = info.getDefinitionInfo() == null ? null : info.getDefinitionInfo().getDefinition();
			chart.setDefinition(def);
			chart.isBVData.set(Boolean.valueOf(def != null && def.isBVData()));
			// how the categories and series are sorted
			if (info.getDefinitionInfo() != null && info.getDefinitionInfo().getCategoryGroupInfo() != null)
				chart.sortCategory.set(info.getDefinitionInfo().getCategoryGroupInfo().getSortType());
			if (info.getDefinitionInfo() != null && info.getDefinitionInfo().getSeriesGroupInfo() != null)
				chart.sortSeries.set(info.getDefinitionInfo().getSeriesGroupInfo().getSortType());
			int res = Unit.getResolution();
			chart.width.setUnitValue(Unit.convertPixelToUnit(500.0, res));
			chart.height.setUnitValue(Unit.convertPixelToUnit(335.0, res));
			Names.apply(chart, info.getProperties());
			if (info.getTitleObjInfo() != null)
				chart.add(CreateTableActionBuilder.title(info.getTitleObjInfo()));
			JetRptChartPaper paper = new JetRptChartPaper();
			chart.add(paper);
			paper.resetDefault(chart);
			chart.add(new JetRptChartLegend());
			return Collections.singletonList(chart);
		};
	}
}
