/*
 * Holds a hierarchy description fixed by the constructor.
 */
package jet.api;

/**
 * Name, description and dimensions (by qualified name) of a business-logic hierarchy to insert.
 */
public class BLHierarchyInfo {
	String name;
	String description;
	/**
	 * Kept as passed, not copied, and returned as the same array, so edits by either side show in
	 * both.
	 */
	String[] dimensionQualifyNames;

	public BLHierarchyInfo(String name, String description, String[] dimensionQualifyNames) {
		this.name = name;
		this.description = description;
		this.dimensionQualifyNames = dimensionQualifyNames;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String[] getDimensionQualifyNames() {
		return dimensionQualifyNames;
	}
}
