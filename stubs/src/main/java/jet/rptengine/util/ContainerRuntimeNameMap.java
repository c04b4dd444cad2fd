// Stand-in for a class of the missing report engine, written from its callers.
// The names the engine gives the columns of a data container's rows: a column not mapped keeps its name.
package jet.rptengine.util;

import jet.report.JetRptObject;

public class ContainerRuntimeNameMap {

	private final java.util.Map<String, String> names = new java.util.HashMap<String, String>();

	public ContainerRuntimeNameMap() {
	}

	public ContainerRuntimeNameMap(String string) {
	}

	public void addDynamicSummary(String string, String string2, String string3) {
	}

	public void addRuntimeNameMapping(String string, String string2) {
		names.put(string, string2);
	}

	public String getRuntimeColumnName(JetRptObject jetRptObject, String string) {
		return names.getOrDefault(string, string);
	}
}
