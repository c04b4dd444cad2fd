// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

public class JetRptOnDemandDataSet extends DataSet {

	public JetRptOnDemandDataSet() {
	}

	public void addJoinName(String string) {
	}
}
