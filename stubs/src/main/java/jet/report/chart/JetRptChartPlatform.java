// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;
import chart.properties.ChartPlatformProperties;
import java.awt.Rectangle;
import java.util.List;
import jet.api.API;
import jet.controls.JetContainable;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.universe.JetUUniverse;

public class JetRptChartPlatform extends jet.report.JetRptDataContainer implements JetContainable, IDataContainer {

	public jet.rptservice.util.GroupStructionInfo categoryGroupInfo = new jet.rptservice.util.GroupStructionInfo();


	public jet.controls.JetString hmColorBySummary;

	public jet.controls.JetString hmSizeBySummary;

	public jet.controls.JetBoolean isBVData = new jet.controls.JetBoolean(this, "IsBVData", false);

	public jet.controls.JetBoolean level = new jet.controls.JetBoolean(this, "Level", false);

	public jet.rptservice.util.GroupStructionInfo motionGroupInfo = new jet.rptservice.util.GroupStructionInfo();

	public jet.controls.JetBoolean overallSeries = new jet.controls.JetBoolean(this, "OverallSeries", false);

	public jet.controls.JetString runtimeHMColorBySummary;

	public jet.controls.JetString runtimeHMSizeBySummary;

	public jet.controls.JetVector runtimeUniqueKeys;

	public jet.rptservice.util.GroupStructionInfo seriesGroupInfo = new jet.rptservice.util.GroupStructionInfo();

	public jet.controls.JetBoolean styleInherit = new jet.controls.JetBoolean(this, "StyleInherit", false);

	// The engine's names of the value, category, series and motion columns of the chart's data.
	public jet.controls.JetVector runtimeValue = new jet.controls.JetVector(this, "RuntimeValue");

	public jet.controls.JetVector runtimeCategory = new jet.controls.JetVector(this, "RuntimeCategory");

	public jet.controls.JetVector runtimeSeries = new jet.controls.JetVector(this, "RuntimeSeries");

	public jet.controls.JetVector runtimeMotion = new jet.controls.JetVector(this, "RuntimeMotion");

	public jet.controls.JetString groupValueFormat = new jet.controls.JetString(this, "GroupValueFormat");

	public jet.controls.JetString seriesValueEncoding = new jet.controls.JetString(this, "SeriesValueEncoding");

	// How categories and series are ordered (0 ascending).
	public jet.controls.JetNumber sortCategory = new jet.controls.JetNumber(this, "SortCategory", 0);

	public jet.controls.JetNumber sortSeries = new jet.controls.JetNumber(this, "SortSeries", 0);

	// The chart's definition in its text form (see ChartDefinition).
	public jet.controls.JetString definition = new jet.controls.JetString(this, "ChartDefinition");

	// The colours of the chart's series, in order (a colour pattern "C0x<rrggbb><transparency>" each).
	public jet.controls.JetVector patternList = new jet.controls.JetVector(this, "PatternList");

	// A chart: a data container whose children are its title, paper and legend; it is drawn on a white ground.
	public JetRptChartPlatform() {
		for (String c : new String[] { "4f81bd", "c0504d", "9bbb59", "8064a2", "4bacc6", "f79646" })
			patternList.add("C0x" + c + "0");
		JetRptChartComponent.pens(this, "PlatformBackgroundBorder");
		JetRptChartComponent.fills(this, "0xffffff", "PlatformBackgroundFill");
		JetRptChartComponent.strings(this, "HMColorOfZeroValue", "0xffffff");
	}

	public List getAllShowValueFunction() {
		return null;
	}

	public void getCategoryAndSeriesDisplayName(JetUUniverse jetUUniverse) {
	}

	// The group of the chart's category: its field and sort type.
	public <R> R getCategoryGropInfo() {
		ChartDefinition d = getDefinition();
		return (R) new jet.reportLogic.objectInfo.AbstractGroupInfo(d == null ? null : d.getCategory(), sortCategory.get());
	}

	public ChartPlatformProperties getChartPlatformProperties() {
		return null;
	}

	public jet.reportset.JetRptDataSet getDataSet() {
		return super.getDataSet();
	}

	public API getHeight() {
		return null;
	}

	public ChartDefinition getDefinition() {
		if (definition.get() == null)
			return null;
		ChartDefinition d = new ChartDefinition();
		d.readFromString(definition.get());
		return d;
	}

	public JetRptChartLegend getLegend() {
		return (JetRptChartLegend) child(JetRptChartLegend.class);
	}

	public String[] getMappingNames() {
		return null;
	}

	public <R> R getMotionGropInfo() {
		ChartDefinition d = getDefinition();
		return (R) new jet.reportLogic.objectInfo.AbstractGroupInfo(d == null ? null : d.getMotionField(), 0);
	}

	public JetRptChartPaper getPaper() {
		return (JetRptChartPaper) child(JetRptChartPaper.class);
	}

	// The group of the chart's series: its field and sort type.
	public <R> R getSeriesGropInfo() {
		ChartDefinition d = getDefinition();
		return (R) new jet.reportLogic.objectInfo.AbstractGroupInfo(d == null ? null : d.getSeries(), sortSeries.get());
	}

	public JetRptChartShowValueFunc getShowValueFunction(ChartShowValueInfo chartShowValueInfo) {
		return null;
	}

	public API getWidth() {
		return null;
	}

	public Rectangle reloadPaperBoundsByLegendPlacement(int i, int i2) {
		return null;
	}

	public Rectangle reloadPaperBoundsByShowLegend(boolean b, int i) {
		return null;
	}

	public void setDefinition(ChartDefinition chartDefinition) {
		definition.set(chartDefinition == null ? null : chartDefinition.toString());
	}

	private Object child(Class c) {
		for (Object o : getChildren())
			if (c.isInstance(o))
				return o;
		return null;
	}

	public ChartDefinition getChartDefinition() {
		return getDefinition();
	}
}
