// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

public class DetailInfo extends DataElement {

	public DetailInfo() {
	}

	public void setDescription(Object object) {
	}

	public void setDisplayName(Object object) {
		displayName.set(object);
	}

	public void setName(Object object) {
	}

	public void setPrompt(Object object) {
	}

	public void setRefMappingName(Object object) {
		refMappingName.set(object);
	}
}
