// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.List;
import jet.report.JetRptObject;
import jet.reportset.JetRptReportSet;

public class LinkInfo {

	public LinkInfo() {
	}

	public LinkInfo(JetRptObject jetRptObject) {
	}

	public List getParamLinks() {
		return null;
	}

	public Object getParentComponentName() {
		return null;
	}

	public Object getPropertyTransmission() {
		return null;
	}

	public String getRptName(JetRptReportSet jetRptReportSet) {
		return null;
	}

	public Object getRptSetName() {
		return null;
	}

	public List getSubLinks(String string) {
		return null;
	}

	public String getViewName(JetRptReportSet jetRptReportSet) {
		return null;
	}
}
