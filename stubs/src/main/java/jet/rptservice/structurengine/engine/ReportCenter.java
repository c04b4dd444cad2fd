// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.structurengine.engine;

import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;

public class ReportCenter {

	public ReportCenter() {
	}

	public void refresh(SReportViewCenter sReportViewCenter) {
	}
}
