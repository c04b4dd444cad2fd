// Stand-in for a class of the missing report engine, written from its callers.
package prejoin;

import java.util.Vector;

public class Path {

	public Path() {
	}

	public Vector getAllJoins() {
		return null;
	}

	public Join[] getJoins() {
		return null;
	}

	public void setJoins(Vector vector) {
	}

	public void setName(String string) {
	}

	public void setTables(Vector vector) {
	}
}
