// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.webservice;

import java.util.Vector;

public class JetUWSElement {

	public JetUWSElement() {
	}

	public Object deepDup() {
		return null;
	}

	public Vector getChildren() {
		return null;
	}

	public String getValue() {
		return null;
	}

	public ValueType getValueType() {
		return null;
	}
}
