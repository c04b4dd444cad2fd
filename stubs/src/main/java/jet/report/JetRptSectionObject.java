// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetProperty;

public class JetRptSectionObject extends JetRptObject implements jet.controls.JetContainable {

	public JetProperty branch;

	public JetNumber selectN;

	public jet.controls.JetVector sortBy;

	public JetRptSectionObject() {
	}

	public String getInstName() {
		return null;
	}
}
