// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

public class DataElementInfo extends BLNode {

	public DataElementInfo() {
	}

	public String getBasedFieldName() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public <R> R getQualifyDisplayName() {
		return null;
	}

	public String getRefMappingName() {
		return null;
	}
}
