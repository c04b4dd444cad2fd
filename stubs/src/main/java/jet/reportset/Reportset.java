// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportset;

public class Reportset {

	public Reportset() {
	}

	public JetRptDataSets getDataSets() {
		return null;
	}

	public Object nameToObject(String string) {
		return null;
	}
}
