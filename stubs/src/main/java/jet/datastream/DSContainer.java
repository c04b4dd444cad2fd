// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSContainer extends JRVisiableResult {

	public DSContainer() {
	}
}
