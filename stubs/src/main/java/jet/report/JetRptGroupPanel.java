// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.Vector;
import jet.controls.JetNumber;
import jet.report.specialFunc.SpecialFunction;

public class JetRptGroupPanel extends JetRptObject implements jet.controls.JetContainable {

	public jet.controls.JetString groupBy;

	public boolean bNKeepOthers;

	public int iNGroupType;

	public Object sNGroupOrder;

	public String sNOthersName;

	public JetNumber selectN;

	public jet.controls.JetNumber selectSkip;

	public jet.controls.JetVector sortBy;

	public jet.controls.JetVector sortOrder;

	public JetRptGroupPanel() {
	}

	public String getGroupByName() {
		return null;
	}

	public Vector getGroupFilters() {
		return null;
	}

	public SpecialFunction getSpecialFunction() {
		return null;
	}

	public void setRuntimeColumnName(String string) {
	}
}
