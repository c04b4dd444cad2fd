// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.Vector;

public class CTGridInfo {

	public CTGridInfo() {
	}

	public Vector getChildren() {
		return null;
	}
}
