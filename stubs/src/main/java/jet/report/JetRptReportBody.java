// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetReference;
import jet.ireport.IDataContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;

public class JetRptReportBody extends JetRptObject implements IDataContainer {

	public JetReference dataSet;

	public JetRptReportBody() {
	}

	public JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet() {
		return null;
	}
}
