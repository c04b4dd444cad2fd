/*
 * Models a tree of tables in which each node keeps its own columns in the inherited cols list and
 * its child tables in tables. A child built with a parent registers itself there. Children marked
 * as attribute tables are folded into their parent: getAllCols flattens their columns and
 * renumbers positions, while getRealTabs returns only the other children. findTableByName resolves
 * dotted paths down the tree.
 */
package jet.universe.engine;

import java.util.Vector;

import jet.datasource.InputStreamFactory;
import jet.util.Containable;

public class UFakeHDSTable extends UFakeTable implements Containable{
	Vector tables = new Vector();

	UFakeHDSTable parent;
	
	String uri;
	boolean isAttrib = false;

	private InputStreamFactory streamFactory;
	public UFakeHDSTable(String name) {
		super(name);
	}

	/**
	 * Adding itself to the parent here is why appendTable(String) needs no further step.
	 */
	public UFakeHDSTable(String name, UFakeHDSTable parent) {
		super(name);
		this.parent = parent;
		if (this.parent != null)
			this.parent.tables.addElement(this);
	}

	void appendTable(UFakeHDSTable table) {
		tables.addElement(table);
	}

	void appendTable(String name) {
		new UFakeHDSTable(name, this);
	}

	public void appendColumn(String name, String fullName,
			boolean isFldInWhere, int sqlType, String format, boolean array,
			boolean attribute, int colIndex) {
		cols.addElement(new UFakeHDSColumn(name, fullName, isFldInWhere,
				sqlType, format,array, attribute, colIndex));
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return name;
	}

	public String getTableName() {
		return getFullName().substring(getFullName().lastIndexOf(".") + 1);
	}

	public Vector getCols() {
		return cols;
	}
	
	public Vector getTabs() {
		return tables;
	}
	
	/**
	 * The first dotted segment is compared with each child's last name segment. The first child
	 * that matches is searched with the rest of the path, and that result is returned even when it
	 * is null. Example: "orders.item" finds child "orders", then that child's "item".
	 */
	public UFakeHDSTable findTableByName(String name) {
		Vector tabls = getTabs();
		UFakeHDSTable tbl = null;
		for (int i = 0; i < tabls.size(); i++) {
			tbl = (UFakeHDSTable) tabls.elementAt(i);
			int idx = name.indexOf(".");
			if (idx > -1) {
				String subName = name.substring(0, idx);
				if (tbl.getTableName().equalsIgnoreCase(subName)) {
					tbl = tbl.findTableByName(name.substring(idx + 1));
					return tbl;
				}
			} else if (tbl.getTableName().equalsIgnoreCase(name))
				return tbl;
		}
		return null;
	}

	/**
	 * Columns come first, then child tables; the column list is a shallow copy, so adding to the
	 * result leaves cols unchanged.
	 */
	public Vector getChildren() {
		Vector ret = (Vector) cols.clone();
		ret.addAll(tables);

		return ret;
	}

	public void setAttrib(boolean isAttrib) {
		this.isAttrib = isAttrib;
	}

	public boolean getAttrib() {
		return this.isAttrib;
	}

	/**
	 * Own columns come first, followed by every column below each child that is an attribute
	 * table, or below every child when this table is one. Example: two own columns plus an
	 * attribute child with one column give three entries with colIndex 1, 2 and 3. The column
	 * objects themselves are changed, not copies.
	 */
	public Vector getAllCols() {
		Vector ret = new Vector();

		ret.addAll(cols);

		UFakeHDSTable tab;
		for (int i = 0, iSize = tables.size(); i < iSize; i++) {
			tab = (UFakeHDSTable) tables.elementAt(i);
			if (isAttrib || tab.isAttrib) {
				ret.addAll(tab.collectCols(true));
			}
		}
		int iSize = ret.size();
		// Indexes are rewritten only when child columns were added, so a table with only its own
		// columns keeps the indexes given at construction.
		if (iSize > cols.size()) {
			for (int i = 0; i < iSize; i++) {
				((UFakeHDSColumn) ret.elementAt(i)).colIndex = i + 1;
			}
		}
		return ret;
	}

	/**
	 * Because the recursive call always passes true, the whole subtree of an included child is
	 * collected whatever the flags of its descendants.
	 */
	private Vector collectCols(boolean isAttrib) {
		Vector ret = new Vector();

		ret.addAll(cols);

		UFakeHDSTable tab;
		for (int i = 0, iSize = tables.size(); i < iSize; i++) {
			tab = (UFakeHDSTable) tables.elementAt(i);
			if (isAttrib || this.isAttrib || tab.isAttrib) {
				ret.addAll(tab.collectCols(true));
			}
		}

		return ret;
	}

	public Vector getRealTabs() {
		Vector ret = new Vector();

		UFakeHDSTable tab;
		for (int i = 0, iSize = tables.size(); i < iSize; i++) {
			tab = (UFakeHDSTable) tables.elementAt(i);
			if (!tab.isAttrib)
				ret.addElement(tab);
		}
		return ret;
	}

	public InputStreamFactory getStreamFactory() {
		return streamFactory;
	}

	public void setStreamFactory(InputStreamFactory streamFactory) {
		this.streamFactory = streamFactory;
	}
}
