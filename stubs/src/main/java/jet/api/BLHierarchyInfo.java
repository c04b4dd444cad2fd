// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class BLHierarchyInfo {

	public BLHierarchyInfo() {
	}

	public String getDescription() {
		return null;
	}

	public String[] getDimensionQualifyNames() {
		return null;
	}

	public String getName() {
		return null;
	}
}
