// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUProcParameter;

public class JetRptChartLegend {

	public int iNHeight;

	public int iNWidth;

	public int iNX;

	public int iNY;

	public JetUProcParameter layout;

	public JetUProcParameter showlegend;

	public JetRptChartLegend() {
	}

	public void setEditable() {
	}

	public void setInstName(String string) {
	}
}
