// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;

public class JetRptGroupFilter extends JetObject {

	public FormatProperty dbField;

	public FormatProperty exp1;

	public FormatProperty func;

	public FormatProperty more;

	public FormatProperty not;

	public FormatProperty oper;

	public JetRptGroupFilter() {
	}
}
