// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;

public class JetRptGroupFilter extends JetObject {

	public jet.controls.JetString dbField;

	public jet.controls.JetString exp1;

	public jet.controls.JetString exp2;

	public jet.controls.JetString func;

	public jet.controls.JetString more;

	public jet.controls.JetBoolean not;

	public jet.controls.JetString oper;

	public JetRptGroupFilter() {
	}
}
