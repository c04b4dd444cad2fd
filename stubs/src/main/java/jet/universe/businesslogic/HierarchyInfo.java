// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

public interface HierarchyInfo {

	default Database getDatabase() {
		return null;
	}

	default String getDownLevelDimQDName(String string) {
		return null;
	}

	default String getQualifyName() {
		return null;
	}

	default Ubv getUbv() {
		return null;
	}

	default String getUpLevelDimQDName(String string) {
		return null;
	}

	default void removeDimension(String string) {
	}
}
