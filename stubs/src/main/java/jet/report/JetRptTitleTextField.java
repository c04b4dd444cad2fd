// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptTitleTextField extends JRObjectTemplate {

	public JetRptTitleTextField() {
	}
}
