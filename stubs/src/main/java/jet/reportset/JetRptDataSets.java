// Stand-in for a class of the missing report engine, written from its callers.
// The data sets of a report set, in order.
package jet.reportset;

import java.util.Vector;

public class JetRptDataSets {

	private final Vector dataSets = new Vector();

	public JetRptDataSets() {
	}

	public void add(JetRptDataSet jetRptDataSet) {
		dataSets.add(jetRptDataSet);
	}

	public Vector getChildren() {
		return dataSets;
	}
}
