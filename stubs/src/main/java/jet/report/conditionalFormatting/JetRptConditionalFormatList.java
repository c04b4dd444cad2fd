// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.conditionalFormatting;

public class JetRptConditionalFormatList {

	public JetRptConditionalFormatList() {
	}

	public RefObjects getRefObjects() {
		return null;
	}
}
