// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import java.util.Hashtable;

public class RecordFilter {

	public RecordFilter() {
	}

	public RecordFilter(String string, Hashtable hashtable) {
	}

	public RecordFilter(String string, Hashtable hashtable, String string2, String string3, String string4) {
	}

	public void setParameters(Hashtable hashtable) {
	}

	public void setSpecFields(Hashtable hashtable) {
	}
}
