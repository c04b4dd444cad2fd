// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUProcParameter;

public class JetRptChartLabel {

	public JetUProcParameter fontRotation;

	public int iNHeight;

	public int iNWidth;

	public int iNX;

	public int iNY;

	public JetUProcParameter location;

	public JetUProcParameter text;

	public JetRptChartLabel() {
	}

	public void set(String string, Object object) {
	}

	public void setEditable() {
	}

	public void setInstName(Object object) {
	}
}
