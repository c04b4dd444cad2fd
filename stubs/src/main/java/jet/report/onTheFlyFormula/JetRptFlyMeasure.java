// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.controls.JetObject;

public class JetRptFlyMeasure extends JetObject {

	public JetRptFlyMeasure() {
	}

	public String getBasedFieldName() {
		return null;
	}

	public Object getQualifiedDisplayName() {
		return null;
	}
}
