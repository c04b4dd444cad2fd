// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;

public class BusinessView extends BusinessLogic implements jet.universe.businesslogic.JBusinessView {

	public BusinessView() {
	}

	public void setDisplayName(String string) {
	}
}
