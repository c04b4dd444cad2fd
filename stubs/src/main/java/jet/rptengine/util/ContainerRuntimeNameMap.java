// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

import jet.report.JetRptObject;

public class ContainerRuntimeNameMap {

	public ContainerRuntimeNameMap() {
	}

	public ContainerRuntimeNameMap(String string) {
	}

	public void addDynamicSummary(String string, String string2, String string3) {
	}

	public void addRuntimeNameMapping(String string, String string2) {
	}

	public String getRuntimeColumnName(JetRptObject jetRptObject, String string) {
		return null;
	}
}
