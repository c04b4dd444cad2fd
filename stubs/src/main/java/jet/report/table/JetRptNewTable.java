// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import java.util.List;
import java.util.Vector;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.util.IntVector;

// A table: a data container whose children are its title, header, groups, detail and footer rows and
// its columns; its rows are sorted by the fields of SortBy ("name:type;..." with type 0 ascending,
// 1 descending).
public class JetRptNewTable extends jet.report.JetRptDataContainer implements IDataContainer {

	public JetNumber selectN;

	public jet.controls.JetVector sortBy;

	public jet.controls.JetString sortInfos = new jet.controls.JetString(this, "SortBy");

	public jet.controls.JetBoolean canExpandData = new jet.controls.JetBoolean(this, "canExpandData", false);

	public JetRptNewTable() {
	}

	public Vector getAllDbField() {
		Vector v = new Vector();
		collect(this, jet.report.JetRptDBField.class, v);
		return v;
	}

	public int getColumNum() {
		return getTableColumns().size();
	}

	public int getColumnIndex(JetRptObject jetRptObject) {
		return 0;
	}

	public Vector getGroups() {
		Vector v = new Vector();
		collect(this, JetRptTableGroup.class, v);
		return v;
	}

	public Vector getInLineHeaders() {
		return null;
	}

	public List getRelatedTableCells(JetRptTableRowObject jetRptTableRowObject) {
		Vector cells = new Vector();
		for (Object c : jetRptTableRowObject.getChildren())
			if (c instanceof JetRptTableCell)
				cells.add(c);
		return cells;
	}

	public IntVector getShowColumns() {
		return null;
	}

	public JetRptTableColumn getTableColumn(int i) {
		return (JetRptTableColumn) getTableColumns().get(i);
	}

	// The columns of the table's grid.
	public Vector getTableColumns() {
		Vector v = new Vector();
		collect(this, JetRptTableColumn.class, v);
		return v;
	}

	public Vector getTableDetailColumns() {
		Vector v = new Vector();
		for (Object o : getTableColumns())
			if (o instanceof JetRptTableDetailColumn)
				v.add(o);
		return v;
	}

	public JetRptTableGroup getTableGroup(int i) {
		return (JetRptTableGroup) getGroups().get(i);
	}

	public Vector getTableGroupColumns(JetRptTableGroup jetRptTableGroup) {
		return null;
	}

	public Vector getTableSummaryColumns() {
		return null;
	}

	private static void collect(JetRptObject o, Class c, Vector out) {
		for (Object k : o.getChildren()) {
			if (c.isInstance(k))
				out.add(k);
			collect((JetRptObject) k, c, out);
		}
	}
}
