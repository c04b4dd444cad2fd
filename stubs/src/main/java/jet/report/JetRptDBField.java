// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptDBField extends JetRptField {

	public String sNColumnName;

	public JetRptDBField() {
	}

	public Object getColumnName() {
		return null;
	}

	public <R> R getInstName() {
		return null;
	}
}
