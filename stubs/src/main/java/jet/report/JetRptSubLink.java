// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.JetUProcParameter;

public class JetRptSubLink extends JetObject {

	public JetString blMainColumn;

	public JetString blSubColumn;

	public JetString mainColumn;

	public JetUProcParameter operator;

	public String sNMainColumn;

	public String sNOperator;

	public JetString subColumn;

	public JetRptSubLink() {
	}

	public String getOperator() {
		return null;
	}
}
