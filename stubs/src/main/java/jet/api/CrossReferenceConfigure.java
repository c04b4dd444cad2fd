// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class CrossReferenceConfigure {

	public CrossReferenceConfigure() {
	}

	public CrossReferenceConfigure(Vector vector, Object object) {
	}

	public Vector getDatasourceNames() {
		return null;
	}

	public static Object getDefaultTypes() {
		return null;
	}

	public Vector getTypes() {
		return null;
	}
}
