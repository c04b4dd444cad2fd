// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import jet.rptservice.engine.infocenter.ReportViewCenter;

public class JSubReportEngine extends JReportEngine {

	public JSubReportEngine() {
	}

	public Object getEngineKeyWord() {
		return null;
	}

	public ReportViewCenter getReportViewCenter() {
		return null;
	}
}
