// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.Vector;

public class JetVector extends JetProperty {

	public JetVector() {
	}

	public JetVector(JetObject jetObject, String string) {
		super(jetObject, string);
		value = new Vector();
	}

	/** Text holds one item a line. */
	protected Object fromText(String text) {
		return new Vector(java.util.Arrays.asList(text.split("\n")));
	}

	public void add(Object object) {
		get().add(object);
	}

	public void clear() {
		get().clear();
	}

	public Vector get() {
		return (Vector) value;
	}

	public void remove(String string) {
		get().remove(string);
	}
}
