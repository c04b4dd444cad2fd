// Stand-in for a class of the missing report engine (named by the project's ReportClass mapping).
// The columns of a table's grid, in order.
package jet.report.table;

public class JetRptTableColGroup extends jet.report.JetRptObject implements jet.controls.JetContainable {

	public JetRptTableColGroup() {
	}
}
