// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptColumn {

	public FormatProperty refers;

	public JetRptColumn() {
	}
}
