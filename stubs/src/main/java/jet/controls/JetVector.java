// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.Vector;

public class JetVector extends JetProperty {

	public JetVector() {
	}

	public JetVector(JetObject jetObject, String string) {
	}

	public void add(Object object) {
	}

	public void clear() {
	}

	public Vector get() {
		return null;
	}

	public void remove(String string) {
	}
}
