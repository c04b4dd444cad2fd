// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

public class JetRptDataSets {

	public JetRptDataSets() {
	}

	public void add(JetRptDataSet jetRptDataSet) {
	}
}
