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
import jet.universe.JetUProcParameter;
import jet.universe.JetUUniverse;

public class JetRptChartPlatform extends jet.report.JetRptDataContainer implements JetContainable, IDataContainer {

	public jet.rptservice.util.GroupStructionInfo categoryGroupInfo;

	public JetUProcParameter dataInherit;

	public jet.controls.JetProperty dataSet;

	public jet.controls.JetString hmColorBySummary;

	public jet.controls.JetString hmSizeBySummary;

	public jet.controls.JetBoolean isBVData;

	public jet.controls.JetBoolean level;

	public jet.rptservice.util.GroupStructionInfo motionGroupInfo;

	public jet.controls.JetBoolean overallSeries;

	public jet.controls.JetString runtimeHMColorBySummary;

	public jet.controls.JetString runtimeHMSizeBySummary;

	public jet.controls.JetVector runtimeUniqueKeys;

	public jet.rptservice.util.GroupStructionInfo seriesGroupInfo;

	public jet.controls.JetBoolean styleInherit;

	public JetRptChartPlatform() {
	}

	public List getAllShowValueFunction() {
		return null;
	}

	public void getCategoryAndSeriesDisplayName(JetUUniverse jetUUniverse) {
	}

	public <R> R getCategoryGropInfo() {
		return null;
	}

	public ChartPlatformProperties getChartPlatformProperties() {
		return null;
	}

	public jet.reportset.JetRptDataSet getDataSet() {
		return null;
	}

	public API getHeight() {
		return null;
	}

	public ChartDefinition getDefinition() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public JetRptChartLegend getLegend() {
		return null;
	}

	public String[] getMappingNames() {
		return null;
	}

	public <R> R getMotionGropInfo() {
		return null;
	}

	public JetRptChartPaper getPaper() {
		return null;
	}

	public <R> R getSeriesGropInfo() {
		return null;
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
	}
}
