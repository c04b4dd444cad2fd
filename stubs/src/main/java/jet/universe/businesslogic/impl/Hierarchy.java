// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;

public class Hierarchy extends JetObject {

	public Hierarchy() {
	}

	public void setDescription(String string) {
	}

	public void setDimensions(String[] strings) {
	}

	public void setName(String string) {
	}
}
