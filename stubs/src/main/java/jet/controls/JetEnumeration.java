// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetEnumeration extends JetProperty {

	public JetEnumeration() {
	}

	/** A property named name of owner; the third argument names the engine's list of choices, which is not kept. */
	public JetEnumeration(Object object, Object object2, int i) {
		super(object, String.valueOf(object2));
	}

	protected Object fromText(String text) {
		return Integer.valueOf(text.trim());
	}

	public Object get() {
		return value;
	}

	public int getValue(String string) {
		return 0;
	}

	public void remove(String string) {
	}
}
