/*
 * Node description built from four constructor values, with the element type, handle and formula
 * flag added by setters.
 */
package jet.api;

/**
 * One business-logic node as the BL lookups list it: its qualified name, display name, description
 * and SQL type.
 */
public class BLNodeInformation {
	String qualifiedName;
	String qualifiedDisplayName;
	String description;
	int sqlType;
	/**
	 * Element type, handle and formula flag have setters but no getters; until set they are 0,
	 * null and false.
	 */
	int elementType;
	String handle;
	boolean isFormula;

	public BLNodeInformation(String qualifiedName, String qualifiedDisplayName, String description,
			int sqlType) {
		this.qualifiedName = qualifiedName;
		this.qualifiedDisplayName = qualifiedDisplayName;
		this.description = description;
		this.sqlType = sqlType;
	}

	public String getQualifiedDisplayName() {
		return qualifiedDisplayName;
	}

	public String getDescription() {
		return description;
	}

	public int getSqlType() {
		return sqlType;
	}

	/**
	 * The only constructor value that can be replaced later; the qualified name itself has no
	 * getter.
	 */
	public void setQualifiedDisplayName(String qualifiedDisplayName) {
		this.qualifiedDisplayName = qualifiedDisplayName;
	}

	public void setElementType(int elementType) {
		this.elementType = elementType;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public void setIsFormula(boolean isFormula) {
		this.isFormula = isFormula;
	}
}
