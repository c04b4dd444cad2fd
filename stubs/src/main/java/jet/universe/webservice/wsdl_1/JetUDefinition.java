// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.webservice.wsdl_1;

import java.util.Vector;

/** A WSDL 1.1 definition: its services (JetUService11). */
public class JetUDefinition {

	public Vector getServices() {
		return new Vector();
	}
}
