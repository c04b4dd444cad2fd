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

public class JetRptChartPlatform extends JetRptObject implements JetContainable, IDataContainer {

	public Object categoryGroupInfo;

	public JetUProcParameter dataInherit;

	public Object dataSet;

	public Object hmColorBySummary;

	public Object hmSizeBySummary;

	public Object isBVData;

	public Object level;

	public Object motionGroupInfo;

	public JetUProcParameter overallSeries;

	public Object runtimeHMColorBySummary;

	public Object runtimeHMSizeBySummary;

	public Object runtimeUniqueKeys;

	public Object seriesGroupInfo;

	public JetUProcParameter styleInherit;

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

	public DataSet getDataSet() {
		return null;
	}

	public API getHeight() {
		return null;
	}

	public <R> R getInstName() {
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
