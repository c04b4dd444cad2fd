// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

public class TransmitItem {

	public TransmitItem() {
	}

	public ToReportValue.PropLocation getSource() {
		return null;
	}

	public ToReportValue.PropLocation getTarget() {
		return null;
	}

	public void setSource(ToReportValue.PropLocation propLocation) {
	}

	public void setTarget(ToReportValue.PropLocation propLocation) {
	}
}
