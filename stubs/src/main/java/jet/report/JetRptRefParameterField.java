// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptRefParameterField extends JetRptField {

	public JetRptRefParameterField() {
	}

	public String getDataSourceName() {
		return null;
	}
}
