// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public class IShareInfoProvider {

	public IShareInfoProvider() {
	}

	public boolean forbidShareData(String string, String string2, String string3) {
		return false;
	}

	public String getReportId() {
		return null;
	}

	public String getSessionId() {
		return null;
	}
}
