// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import jet.formula.ParamDesc;
import jet.report.link.ToContentValue;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ParameterTools {

	public ParameterTools() {
	}

	public static String[] getConentParamNames(ToContentValue toContentValue, JetUUniverse jetUUniverse, JetRptReport jetRptReport) {
		return null;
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
