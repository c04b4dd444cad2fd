// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.webservice.wsdl_1;

import java.util.Vector;
import javax.xml.namespace.QName;

public class JetUPortType {

	public JetUPortType() {
	}

	public QName getQName() {
		return null;
	}

	public Vector getRelatedOperations() {
		return null;
	}
}
