// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.datastream;

public class Children {

	public Children() {
	}

	public Object firstElement() {
		return null;
	}

	public Object get(int i) {
		return null;
	}
}
