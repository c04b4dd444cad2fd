// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.webservice;

import javax.xml.namespace.QName;
import jet.universe.JetUWSOperationConnection;

public class JetUQName {

	public JetUQName() {
	}

	public JetUQName(JetUWSOperationConnection jetUWSOperationConnection, String string) {
	}

	public Object get() {
		return null;
	}

	public void set(QName qName) {
	}
}
