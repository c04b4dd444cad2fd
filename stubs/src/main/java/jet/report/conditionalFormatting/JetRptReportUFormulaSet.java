// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.conditionalFormatting;

import java.util.Vector;

public class JetRptReportUFormulaSet {

	public JetRptReportUFormulaSet() {
	}

	public Vector getChildren() {
		return null;
	}
}
