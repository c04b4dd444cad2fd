/*
 * Holds a column name and whether the field appears in a where clause; toString prints them as
 * "name|flag".
 */
package jet.universe.engine;

class UFakeColumn {
	String name;

	boolean isFldInWhere;

	UFakeColumn(String name, boolean isFldInWhere) {
		this.name = name;
		this.isFldInWhere = isFldInWhere;
	}

	public String toString() {
		return name + "|" + isFldInWhere;
	}
}
