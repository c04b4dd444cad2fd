// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

public class Measure extends DataElement {

	public Measure() {
	}

	public void setAggFunction(Object object) {
	}

	public void setDescription(Object object) {
	}

	public void setDisplayName(Object object) {
	}

	public void setName(Object object) {
	}

	public void setPrompt(Object object) {
	}

	public void setRefMappingName(Object object) {
	}
}
