// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

public class KeyReportView {

	public KeyReportView() {
	}

	public KeyReportView(String string, String string2) {
	}

	public String getRptName() {
		return null;
	}

	public String getViewName() {
		return null;
	}
}
