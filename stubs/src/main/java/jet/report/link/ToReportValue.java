// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;

public class ToReportValue extends NormalLinkValue {

	public ToReportValue() {
	}

	public ToReportValue(int i, String string, String string2, Object object) {
	}

	public String getCustomizedTargetFrame() {
		return null;
	}

	public String getDefaultTargetCompInstName() {
		return null;
	}

	public List getParameterLinks() {
		return null;
	}

	public List<TransmitItem> getPropertyTransmission() {
		return null;
	}

	public String getReportInstName() {
		return null;
	}

	public List getTargetConditions() {
		return null;
	}

	public int getTargetFrame() {
		return 0;
	}

	public String getToFileName() {
		return null;
	}

	public boolean isTrasferStyle() {
		return false;
	}

	public void setParameterLinks(List list) {
	}

	public void setPropTransmission(List list) {
	}

	public void setTargetConditions(String string, List list) {
	}

	public void setTargetFrame(int i, String string) {
	}

	public void setTrasferStyle(boolean b) {
	}

	public static class PropLocation {

		public PropLocation() {
		}

		public PropLocation(int i, String string, String string2) {
		}

		public int getLocationType() {
			return 0;
		}

		public <R> R getNamedString() {
			return null;
		}

		public String getOwnerInstName() {
			return null;
		}
	}
}
