// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;

public class RptCenter {

	public RptCenter() {
	}

	public JetRptReport getReport() {
		return null;
	}

	public Object getRptName() {
		return null;
	}

	public ReportSetCenter getRptSetCenter() {
		return null;
	}
}
