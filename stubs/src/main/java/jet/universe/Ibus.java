// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

public class Ibus {

	public Object key;

	public Object value;

	public Ibus() {
	}

	public Ibus(String string, String string2) {
	}
}
