// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;


public class JetRptTableFooter extends JetRptTableRowObject {

	public JetRptTableFooter() {
	}
}
