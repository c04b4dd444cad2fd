// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Vector;

public class SQLTraveler {

	public SQLTraveler() {
	}

	public static Vector find(String string) {
		return null;
	}

	public static class Position {

		public int end;

		public int start;

		public Position() {
		}
	}
}
