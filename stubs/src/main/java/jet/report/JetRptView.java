// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptView {

	public JetRptView() {
	}

	public String getCSSFileName() {
		return null;
	}

	public int getStatus() {
		return 0;
	}

	public void setStatus(int i) {
	}
}
