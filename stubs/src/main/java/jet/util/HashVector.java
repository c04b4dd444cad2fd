// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Enumeration;
import java.util.Vector;

public class HashVector {

	public HashVector() {
	}

	public HashVector(int i) {
	}

	public Enumeration Elements() {
		return null;
	}

	public void clear() {
	}

	public Object elementAt(int i) {
		return null;
	}

	public Object get(Object object) {
		return null;
	}

	public Enumeration keys() {
		return null;
	}

	public void put(String string, Vector vector) {
	}

	public int size() {
		return 0;
	}
}
