// Stand-in for a class of the missing report engine, written from its callers.
package prejoin;

import java.util.Vector;

public class PathFinder {

	public PathFinder() {
	}

	public Object getPaths(Vector vector, String[] strings) {
		return null;
	}

	public Object getPaths(Path path, String[] strings, Vector vector) {
		return null;
	}
}
