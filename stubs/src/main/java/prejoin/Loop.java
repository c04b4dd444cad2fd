// Stand-in for a class of the missing report engine, written from its callers.
package prejoin;

import java.util.Vector;

public class Loop {

	public Loop() {
	}

	public Loop(Vector vector, Vector vector2) {
	}

	public Vector getJoins() {
		return null;
	}
}
