// Stand-in for a class of the missing report engine (named by the project's ReportClass mapping).
// The grid of a table: it holds the table's column group.
package jet.report.table;

public class JetRptTableGrid extends jet.report.JetRptObject implements jet.controls.JetContainable {

	public JetRptTableGrid() {
	}
}
