// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport;

import jet.report.conditionalFormatting.JetRptReportUFormulaSet;

public interface IReport {

	default String getCurViewName() {
		return null;
	}

	default JetRptReportUFormulaSet getUFormulaSet(String string) {
		return null;
	}
}
