// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Vector;

public class IntKeyHashtable {

	public IntKeyHashtable() {
	}

	public Vector elements() {
		return null;
	}

	public Object get(int i) {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public IntVector keys() {
		return null;
	}

	public void put(int i, Object object) {
	}

	public int size() {
		return 0;
	}
}
