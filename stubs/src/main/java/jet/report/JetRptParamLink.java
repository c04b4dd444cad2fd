// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;
import jet.universe.JetUProcParameter;

public class JetRptParamLink extends JetObject {

	public JetUProcParameter blMainColumn;

	public JetUProcParameter blSubColumn;

	public JetUProcParameter mainColumn;

	public JetUProcParameter operator;

	public JetUProcParameter subColumn;

	public JetRptParamLink() {
	}

	public String getOperator() {
		return null;
	}
}
