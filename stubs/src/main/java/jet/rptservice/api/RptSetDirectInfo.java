// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.reportset.JetRptReportSet;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.pub.ReportDirectInfo;

public class RptSetDirectInfo {

	public RptSetDirectInfo() {
	}

	public void clearMem() {
	}

	public Object cloneIt() {
		return null;
	}

	public ReportDirectInfo getReportDirectInfo(String string) {
		return null;
	}

	public String[] getReportNames() {
		return null;
	}

	public JetRptReportSet getReportSet() {
		return null;
	}

	public PrincipalAttributes getRptSetAttributes() {
		return null;
	}
}
