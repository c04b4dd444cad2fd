// Stand-in for a class of the missing report engine, written from its callers.
// Puts a page's header and footer bands into it, and its page start and end marks into the body at
// the given indexes (the end after the start).
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.controls.JetObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;

public class InsertPageControllerActionBuilder {

	private JetRptReport report;

	private JetRptPagePanel panel;

	private JetRptReportBody body;

	private Object header, footer;

	private int start, end;

	public InsertPageControllerActionBuilder() {
	}

	public InsertPageControllerActionBuilder(JetRptReport jetRptReport, JetRptPagePanel jetRptPagePanel, JetRptReportBody jetRptReportBody, Object object, Object object2, int i, int i2) {
		report = jetRptReport;
		panel = jetRptPagePanel;
		body = jetRptReportBody;
		header = object;
		footer = object2;
		start = i;
		end = i2;
	}

	public Action build() {
		return () -> {
			panel.add(header);
			panel.add(footer);
			JetRptPageStart ps = new JetRptPageStart();
			ps.setPagePanel(panel);
			JetRptPageEnd pe = new JetRptPageEnd();
			pe.setPagePanel(panel);
			body.add(ps, start);
			body.add(pe, end + 1);
			Names.name(Names.scope(report), report);
			return Arrays.asList((JetObject) ps, (JetObject) pe);
		};
	}
}
