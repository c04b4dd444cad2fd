// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

public class ReportViewInfo {

	public ReportViewInfo() {
	}

	public ReportViewInfo(String string, String string2, String string3) {
	}

	public Object getDescription() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}
}
