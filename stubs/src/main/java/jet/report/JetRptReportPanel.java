// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptReportPanel extends JetRptGroupPanel {

	public Object iNAppletHeight;

	public Object iNAppletWidth;

	public JetRptReportPanel() {
	}

	public JetRptDataSource getDataSource(Object object) {
		return null;
	}
}
