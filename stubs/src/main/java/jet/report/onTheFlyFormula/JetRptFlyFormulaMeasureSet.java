// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.controls.JetObject;

public class JetRptFlyFormulaMeasureSet extends JetObject {

	public JetRptFlyFormulaMeasureSet() {
	}

	public int getDataSourceType() {
		return 0;
	}

	public Object getDatasourceName() {
		return null;
	}

	public Object getQueryInfo() {
		return null;
	}

	public Object getQueryName() {
		return null;
	}

	public Object getRCName() {
		return null;
	}
}
