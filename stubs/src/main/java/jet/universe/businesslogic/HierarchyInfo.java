// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

public class HierarchyInfo {

	public HierarchyInfo() {
	}

	public Database getDatabase() {
		return null;
	}

	public String getDownLevelDimQDName(String string) {
		return null;
	}

	public String getQualifyName() {
		return null;
	}

	public Ubv getUbv() {
		return null;
	}

	public String getUpLevelDimQDName(String string) {
		return null;
	}

	public void removeDimension(String string) {
	}
}
