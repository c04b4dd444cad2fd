// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

// A report of a set: its name, display name, description and status.
public class ReportInfo {

	private jet.reportset.JetRptReport report;

	public ReportInfo() {
	}

	ReportInfo(jet.reportset.JetRptReport report) {
		this.report = report;
	}

	public Object[] getBurstingSchemas() {
		return null;
	}

	public String getRptDescription() {
		return report.getDescription();
	}

	public String getRptDisplayName() {
		Object name = report.getPropertyByName("DisplayName") == null ? null : report.getPropertyByName("DisplayName").getObject();
		return name == null ? report.getInstName() : name.toString();
	}

	public String getRptName() {
		return report.getInstName();
	}

	public int getRptStatus() {
		return report.getStatus();
	}
}
