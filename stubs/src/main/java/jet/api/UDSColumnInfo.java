// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class UDSColumnInfo {

	public UDSColumnInfo() {
	}

	public Vector getColInfo() {
		return null;
	}
}
