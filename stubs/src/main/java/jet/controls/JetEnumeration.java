// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetEnumeration extends JetProperty {

	public JetEnumeration() {
	}

	/** A property named name of owner; the third argument names the engine's list of choices, which is not kept. */
	public JetEnumeration(Object object, Object object2, int i) {
		super(object, String.valueOf(object2));
	}

	/** A code given as text becomes a number; a choice given by its name stays text. */
	protected Object fromText(String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return text;
		}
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
