// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSMap extends JRVisiableResult {

	public DSMap() {
	}

	public String getName() {
		return null;
	}
}
