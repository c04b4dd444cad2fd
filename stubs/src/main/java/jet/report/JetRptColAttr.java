// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetProperty;

public class JetRptColAttr {

	public JetProperty displayName;

	public FormatProperty drill;

	public FormatProperty filter;

	public FormatProperty resourceName;

	public FormatProperty search;

	public FormatProperty sort;

	public JetRptColAttr() {
	}

	public boolean isSortOnGroup(String string) {
		return false;
	}
}
