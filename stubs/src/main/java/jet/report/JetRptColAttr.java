// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetProperty;

public class JetRptColAttr {

	public jet.controls.JetString displayName;

	public jet.controls.JetBoolean drill;

	public jet.controls.JetBoolean filter;

	public jet.controls.JetString resourceName;

	public jet.controls.JetBoolean search;

	public jet.controls.JetBoolean sort;

	public JetRptColAttr() {
	}

	public boolean isSortOnGroup(String string) {
		return false;
	}
}
