// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

public class ReportInformation {

	public ReportInformation() {
	}

	public ReportInformation(Object object) {
	}

	public Object getRptDisplayName() {
		return null;
	}

	public void setBurstingReport(Object object) {
	}

	public void setRptDisplayName(String string) {
	}

	public void setStatus(int i) {
	}
}
