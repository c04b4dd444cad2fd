// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.Vector;

public interface JetContainable {

	default void add(Object object) {
	}

	default void broadcast(JetObject jetObject, int i) {
	}

	default Vector getChildren() {
		return null;
	}

	default JetObject remove(JetObject jetObject) {
		return null;
	}
}
