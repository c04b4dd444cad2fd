// Stand-in for a class of the missing report engine, written from its callers.
package prejoin;

import java.util.Vector;

public class PathFinder {

	public PathFinder() {
	}

	public Path[] getPaths(Vector vector, String[] strings) {
		return new Path[0];
	}

	public Path getPaths(Path path, String[] strings, Vector vector) {
		return null;
	}
}
