/*
 * A named table holding a list of plain columns.
 */
package jet.universe.engine;

import java.util.Vector;

class UFakeTable {
	String name;

	Vector cols = new Vector();

	UFakeTable(String name) {
		this.name = name;
	}

	void appendColumn(String name, boolean isFldInWhere) {
		cols.addElement(new UFakeColumn(name, isFldInWhere));
	}

	/**
	 * Example: table "T" with one column "c" in the where clause prints a newline then
	 * "Table[Tc|true,]". There is no separator before the first column, and each column is
	 * followed by a comma.
	 */
	public String toString() {
		String strRet = "\nTable[" + name;
		UFakeColumn fColumn;
		for (int i = 0, iSize = cols.size(); i < iSize; i++) {
			fColumn = (UFakeColumn) cols.elementAt(i);
			strRet += fColumn.toString() + ",";
		}
		strRet += "]";
		return strRet;
	}
}
