// Stand-in for a class of the missing report engine, written from its callers.
// The title label of a data container.
package jet.report;

public class JetRptTitleTextField extends JetRptTextField {

	public JetRptTitleTextField() {
	}
}
