// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.controls;

public class PropertyByName {

	public PropertyByName() {
	}

	public <R> R get() {
		return null;
	}

	public Object getObject() {
		return null;
	}
}
