// Stand-in for a class of the missing report engine, written from its callers.
package jet.xml.model;

import jet.universe.JetUHDSField;

public class AttValuesNode {

	public AttValuesNode() {
	}

	public String getName() {
		return null;
	}

	public Object getObject() {
		return null;
	}

	public void setObject(JetUHDSField jetUHDSField) {
	}
}
