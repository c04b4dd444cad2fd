// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSSection extends JRVisiableResult {

	public Object groupLevel;

	public DSSection() {
	}

	public int getGroupTreeIDX() {
		return 0;
	}
}
