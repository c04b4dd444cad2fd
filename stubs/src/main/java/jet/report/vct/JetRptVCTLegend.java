// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.vct;

import java.util.List;

public class JetRptVCTLegend {

	public JetRptVCTLegend() {
	}

	public List getBLBoundFields() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public int getLegendType() {
		return 0;
	}

	public JetRptVCTDisplayType getParent() {
		return null;
	}
}
