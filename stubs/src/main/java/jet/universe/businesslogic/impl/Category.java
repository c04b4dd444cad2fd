// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;

public class Category extends JetObject implements jet.controls.JetContainable, jet.universe.businesslogic.BLNode {

	public Category() {
	}

	public void addDetailInformation(DetailInfo detailInfo) {
	}

	public void setDescription(Object object) {
	}

	public void setDisplayName(Object object) {
	}

	public void setName(Object object) {
	}
}
