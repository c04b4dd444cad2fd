// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUProcParameter;

public class JetRptChartCoordinatepaper {

	public JetUProcParameter height;

	public JetUProcParameter perspective;

	public JetUProcParameter width;

	public JetUProcParameter x;

	public JetUProcParameter xscale;

	public JetUProcParameter y;

	public JetUProcParameter yscale;

	public JetUProcParameter zscale;

	public JetRptChartCoordinatepaper() {
	}

	public void setEditable() {
	}

	public void setInstName(String string) {
	}
}
