// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine;

import java.util.Vector;
import jet.rptengine.JReportEngine;

public class JRSReportEngine extends JReportEngine {

	public JRSReportEngine() {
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
		return null;
	}
}
