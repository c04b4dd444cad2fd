// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.universe.webservice;

public class ValueType {

	public ValueType() {
	}

	public int get() {
		return 0;
	}
}
