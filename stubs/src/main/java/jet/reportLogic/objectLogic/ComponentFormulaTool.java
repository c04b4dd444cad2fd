// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.formula.JetRptAbstractFormula;

public class ComponentFormulaTool {

	public ComponentFormulaTool() {
	}

	public ComponentFormulaTool(JetObject jetObject) {
	}

	public JetRptAbstractFormula getComponentFormular(String string, String string2) {
		return null;
	}

	public JetRptAbstractFormula getComponentFormular(String string, String string2, boolean b) {
		return null;
	}
}
