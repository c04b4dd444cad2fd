// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

public class JetEnumeration extends JetProperty {

	public JetEnumeration() {
	}

	public JetEnumeration(Object object, Object object2, int i) {
	}

	public Object get() {
		return null;
	}

	public Object getValue() {
		return null;
	}

	public int getValue(String string) {
		return 0;
	}

	public void remove(String string) {
	}
}
