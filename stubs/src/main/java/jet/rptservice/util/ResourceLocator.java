// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Vector;
import jet.report.JetRptCTCrossTab;
import jet.report.formula.JetRptAbstractFormula;
import jet.universe.JetUUniverse;

public class ResourceLocator {

	public ResourceLocator() {
	}

	public ResourceLocator(JetUUniverse jetUUniverse, JetRptCTCrossTab jetRptCTCrossTab) {
	}

	public JetRptAbstractFormula getRptCTFormulaByDisplayName(String string) {
		return null;
	}

	public void getRptCTFormulaByMappingName(String string) {
	}

	public Vector parseCrosstabFormula(JetRptAbstractFormula jetRptAbstractFormula) {
		return null;
	}
}
