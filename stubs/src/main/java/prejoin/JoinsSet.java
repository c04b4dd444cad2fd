// Stand-in for a class of the missing report engine, written from its callers.
package prejoin;

import java.util.Vector;

public class JoinsSet {

	public JoinsSet() {
	}

	public JoinsSet(String string, String string2) {
	}

	public void add(Join join) {
	}

	public boolean equals(String string, String string2) {
		return false;
	}

	public Vector getJoins() {
		return null;
	}
}
