// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;

public class DataElement extends JetObject implements jet.universe.businesslogic.DataElementInfo {

	public DataElement() {
	}

	public String getAggFunction() {
		return null;
	}
}
