// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUProcParameter;

public class JetRptChart2DCoordinatepaper {

	public JetUProcParameter height;

	public JetUProcParameter width;

	public JetUProcParameter x;

	public JetUProcParameter xscale;

	public JetUProcParameter y;

	public JetUProcParameter yscale;

	public JetRptChart2DCoordinatepaper() {
	}

	public void setEditable() {
	}

	public void setInstName(String string) {
	}
}
