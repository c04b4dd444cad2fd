// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package toolkit.db.api;

public class ColMap {

	public ColMap() {
	}

	public Object get(String string) {
		return null;
	}
}
