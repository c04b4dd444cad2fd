// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class Db {

	public Db() {
	}

	public static String toTypeString(Object object) {
		return null;
	}
}
