// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.reportset.JetRptDataSet;

public class JetRptDataContainer extends JetRptObject {

	public JetRptDataContainer() {
	}

	public <R> R getBindedDataSet() {
		return null;
	}

	public JetRptDataSet getDataSet() {
		return null;
	}
}
