// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import jet.formula.ParamDesc;
import jet.report.link.ToContentValue;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ParameterTools {

	public ParameterTools() {
	}

	// The names of the catalog parameters the linked content's query uses.
	public static String[] getConentParamNames(ToContentValue toContentValue, JetUUniverse jetUUniverse, JetRptReport jetRptReport) {
		jet.icontrols.QueryInfo q = toContentValue.getTargetQueryInfo();
		if (q == null)
			return new String[0];
		jet.reportset.JetRptDataSet ds = new jet.reportset.JetRptDataSet();
		ds.dataSource.set(q.getDatasourceName());
		ds.query.set(q.getQueryName());
		ds.businessView.set(q.getBLName());
		ds.resourceType.set(Integer.valueOf(q.getDataResoureType()));
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (jet.universe.JetUParameter p : jet.dataengine.DataSetRows.parameters(jetUUniverse, ds))
			names.add(p.getInstName());
		return names.toArray(new String[0]);
	}

	public static ParameterTools getInstance() {
		return new ParameterTools();
	}

	public ParamDesc[] sort(ParamDesc[] paramDescs) {
		// each level after the one it cascades from
		java.util.List<ParamDesc> sorted = new java.util.ArrayList<ParamDesc>();
		while (sorted.size() < paramDescs.length)
			for (ParamDesc p : paramDescs)
				if (!sorted.contains(p) && (p.getPreviousLevel() == null || sorted.stream().anyMatch(s -> s.getName().equalsIgnoreCase(p.getPreviousLevel()))
						|| java.util.Arrays.stream(paramDescs).noneMatch(s -> s.getName().equalsIgnoreCase(p.getPreviousLevel()))))
					sorted.add(p);
		return sorted.toArray(new ParamDesc[0]);
	}
}
