// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import java.util.List;
import java.util.Vector;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.util.IntVector;

public class JetRptNewTable extends JetRptObject implements IDataContainer {

	public JetNumber selectN;

	public jet.controls.JetVector sortBy;

	public JetRptNewTable() {
	}

	public Vector getAllDbField() {
		return null;
	}

	public int getColumNum() {
		return 0;
	}

	public int getColumnIndex(JetRptObject jetRptObject) {
		return 0;
	}

	public DataSet getDataSet() {
		return null;
	}

	public Vector getGroups() {
		return null;
	}

	public Vector getInLineHeaders() {
		return null;
	}

	public List getRelatedTableCells(JetRptTableRowObject jetRptTableRowObject) {
		return null;
	}

	public IntVector getShowColumns() {
		return null;
	}

	public JetRptTableColumn getTableColumn(int i) {
		return null;
	}

	public Vector getTableColumns() {
		return null;
	}

	public Vector getTableDetailColumns() {
		return null;
	}

	public JetRptTableGroup getTableGroup(int i) {
		return null;
	}

	public Vector getTableGroupColumns(JetRptTableGroup jetRptTableGroup) {
		return null;
	}

	public Vector getTableSummaryColumns() {
		return null;
	}
}
