// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.QueryInfoImpl;
import jet.icontrols.QueryInfo;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JUnifiedBusinessView;

public class ResourceTool {

	public ResourceTool() {
	}

	// The formula names by kind; every formula here is one without parameters (104).
	public static Hashtable classfyFmlNames(JetUUniverse jetUUniverse, QueryInfo queryInfo, Vector vector) {
		Hashtable kinds = new Hashtable();
		kinds.put(Integer.valueOf(104), vector == null ? new Vector() : vector);
		return kinds;
	}

	public static Hashtable classfyResourceNames(JetUUniverse jetUUniverse, QueryInfoImpl queryInfoImpl, Vector vector) {
		return null;
	}

	public static Vector getParameterNames(JetUUniverse jetUUniverse, String string, String string2, int i, Vector<String> vector, boolean b) {
		return null;
	}

	// The parameters of the catalog that the report's data sets use.
	public static List getParameters(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Map map) {
		List descs = new java.util.ArrayList();
		for (jet.reportset.DataSet ds : jetRptReport.getUsedDataSet())
			for (jet.universe.JetUParameter p : jet.dataengine.DataSetRows.parameters(jetUUniverse, ds))
				if (!descs.contains(p.getParamDesc()))
					descs.add(p.getParamDesc());
		return descs;
	}

	public static QueryInfo getQueryInfo(JUnifiedBusinessView jUnifiedBusinessView) {
		return null;
	}

	public static String[] getQueryParamNames(JetUUniverse jetUUniverse, String string, String string2) {
		return null;
	}

	// Whether a field or group of the report, or a chart's category, series or value, shows the element (by qualified name).
	public static boolean isUsedByReport(JetUUniverse jetUUniverse, JetRptReport jetRptReport, String string, boolean b) {
		List objects = new java.util.ArrayList();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(jetRptReport, jet.report.JetRptObject.class, objects);
		for (Object o : objects) {
			jet.controls.JetString column = ((jet.report.JetRptObject) o).blColumnName;
			if (column != null && string.equalsIgnoreCase(column.get()))
				return true;
			chart.ChartDefinition d = o instanceof jet.report.chart.JetRptChartPlatform ? ((jet.report.chart.JetRptChartPlatform) o).getDefinition() : null;
			for (String e : d == null ? new String[0] : d.getIndexedValueNames())
				if (string.equalsIgnoreCase(e))
					return true;
			if (d != null && (string.equalsIgnoreCase(d.getCategory()) || string.equalsIgnoreCase(d.getSeries())))
				return true;
		}
		return false;
	}
}
