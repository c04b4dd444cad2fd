// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.Hashtable;

public class DSGroupControlImg extends JRVisiableResult {

	public DSGroupControlImg() {
	}

	public Hashtable getProperties() {
		return null;
	}
}
