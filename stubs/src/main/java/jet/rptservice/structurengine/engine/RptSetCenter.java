// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.structurengine.engine;

import jet.reportset.JetRptReportSet;

public class RptSetCenter {

	private JetRptReportSet set;

	public RptSetCenter() {
	}

	public RptSetCenter(JetRptReportSet set) {
		this.set = set;
	}

	public JetRptReportSet getRptSet() {
		return set;
	}
}
