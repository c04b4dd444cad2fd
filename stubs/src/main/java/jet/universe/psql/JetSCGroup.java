// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.util.Vector;
import jet.controls.JetObject;

public class JetSCGroup extends JetObject {

	public JetSCGroup() {
	}

	public JetSCGroup(Vector vector) {
	}

	public Vector getGroup() {
		return null;
	}
}
