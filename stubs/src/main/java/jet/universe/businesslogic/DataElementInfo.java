// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

public interface DataElementInfo extends BLNode {


	public default String getBasedFieldName() {
		return null;
	}

	public default String getDisplayName() {
		return null;
	}

	public default <R> R getQualifyDisplayName() {
		return null;
	}

	public default String getRefMappingName() {
		return null;
	}
}
