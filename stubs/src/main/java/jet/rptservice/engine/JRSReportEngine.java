// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine;

import java.util.Vector;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;

// A report of a viewing run; it is its own (only) view engine.
public class JRSReportEngine extends JReportEngine {

	private JRptSetEngine setEngine;

	private JetRptReport report;

	private ReportViewCenter center;

	public JRSReportEngine() {
	}

	JRSReportEngine(JRptSetEngine setEngine, JetRptReport report) {
		this.setEngine = setEngine;
		this.report = report;
		this.center = new ReportViewCenter(this);
	}

	public JetRptReport getReport() {
		return report;
	}

	public JRptSetEngine getRptSetEngine() {
		return setEngine;
	}

	public ReportSetCenter getReportSetCenter() {
		return setEngine.getReportSetCenter();
	}

	public ReportViewCenter getReportViewCenter() {
		return center;
	}

	public String[] getViewNames() {
		return new String[] { report.getCurViewName() };
	}

	public void clearMem() {
	}

	public ReportCenter getReportCenter() {
		return null;
	}

	public JReportEngine getViewEngine() {
		return null;
	}

	public ViewEngine getViewEngine(String string) {
		return null;
	}

	public Vector getViewEngines() {
		Vector engines = new Vector();
		engines.add(this);
		return engines;
	}
}
