// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptForm {

	public Object customeTarget;

	public Object method;

	public Object target;

	public JetRptForm() {
	}
}
