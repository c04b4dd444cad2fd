// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;

// A link to a report (of a file, by its name): the conditions and parameters it hands on, the component
// it shows first, the frame it opens in, whether it takes the style along.
public class ToReportValue extends NormalLinkValue {

	private String fileName, reportName, defaultTarget, customizedFrame;

	private List parameterLinks, targetConditions, transmission;

	private int targetFrame;

	private boolean transferStyle;

	public ToReportValue() {
	}

	public ToReportValue(int i, String string, String string2, Object object) {
		type = i;
		fileName = string;
		reportName = string2;
	}

	public String getCustomizedTargetFrame() {
		return customizedFrame;
	}

	public String getDefaultTargetCompInstName() {
		return defaultTarget;
	}

	public List getParameterLinks() {
		return parameterLinks;
	}

	public List<TransmitItem> getPropertyTransmission() {
		return transmission;
	}

	public String getReportInstName() {
		return reportName;
	}

	public List getTargetConditions() {
		return targetConditions;
	}

	public int getTargetFrame() {
		return targetFrame;
	}

	public String getToFileName() {
		return fileName;
	}

	public boolean isTrasferStyle() {
		return transferStyle;
	}

	public void setParameterLinks(List list) {
		parameterLinks = list;
	}

	public void setPropTransmission(List list) {
		transmission = list;
	}

	public void setTargetConditions(String string, List list) {
		defaultTarget = string;
		targetConditions = list;
	}

	public void setTargetFrame(int i, String string) {
		targetFrame = i;
		customizedFrame = string;
	}

	public void setTrasferStyle(boolean b) {
		transferStyle = b;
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
