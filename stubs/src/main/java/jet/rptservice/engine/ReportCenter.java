// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.engine;

import jet.rptservice.engine.infocenter.ReportViewCenter;

public class ReportCenter {

	public ReportCenter() {
	}

	public ReportViewCenter getReportViewCenter(String string) {
		return null;
	}
}
