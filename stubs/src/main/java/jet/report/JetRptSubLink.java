// Stand-in for a class of the missing report engine, written from its callers.
// A condition of a link: the target's column (sub) compared by the operator with the clicked row's column (main).
package jet.report;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.JetUProcParameter;

public class JetRptSubLink extends JetObject {

	public JetString blMainColumn = new JetString(this, "BLMainColumn");

	public JetString blSubColumn = new JetString(this, "BLSubColumn");

	public JetString mainColumn = new JetString(this, "MainColumn");

	public JetUProcParameter operator = new JetUProcParameter();

	public String sNMainColumn;

	public String sNOperator;

	public JetString subColumn = new JetString(this, "SubColumn");

	public JetRptSubLink() {
	}

	public String getOperator() {
		return operator.getParameterName();
	}
}
