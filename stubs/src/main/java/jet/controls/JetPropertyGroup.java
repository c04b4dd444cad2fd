// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.Vector;

public class JetPropertyGroup {

	public JetPropertyGroup() {
	}

	public Vector getProperties() {
		return null;
	}
}
