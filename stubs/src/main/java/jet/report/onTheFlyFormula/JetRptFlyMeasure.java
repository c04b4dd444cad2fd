// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.controls.JetObject;

public class JetRptFlyMeasure extends JetObject implements jet.universe.businesslogic.DataElementInfo {

	public JetRptFlyMeasure() {
	}

	public String getBasedFieldName() {
		return null;
	}

	public Object getQualifiedDisplayName() {
		return null;
	}
}
