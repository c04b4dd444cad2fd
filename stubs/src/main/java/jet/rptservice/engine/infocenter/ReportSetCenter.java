// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine.infocenter;

import java.util.Vector;
import jet.rptservice.engine.JRptSetEngine;
import jet.universe.JetUUniverse;

public class ReportSetCenter {

	private JRptSetEngine engine;

	public ReportSetCenter() {
	}

	public ReportSetCenter(JRptSetEngine engine) {
		this.engine = engine;
	}

	public JetUUniverse getCatalog() {
		return null;
	}

	public DataSetCenter getDataSetCenter(String string) {
		return null;
	}

	public String[] getDataSetNames() {
		return null;
	}

	public ReportViewCenter getReportViewCenter(String string, Object object) {
		return engine.getReportEngine(string).getReportViewCenter();
	}

	public JRptSetEngine getRptSetEngine() {
		return engine;
	}

	public Vector getUsedDataSet(String[] strings, Vector[] vectors) {
		return null;
	}

	public void refreshDataSetCenter(ReportViewCenter reportViewCenter) {
	}
}
