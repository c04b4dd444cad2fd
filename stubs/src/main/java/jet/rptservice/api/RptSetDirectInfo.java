// Stand-in for a class of the missing report engine, written from its callers.
// A report set with where it lives, and what the parse of each of its reports found (the project's
// ReportTemplateDirectParseTool makes that, on first use).
package jet.rptservice.api;

import java.util.HashMap;
import java.util.Map;

import jet.reportset.JetRptReportSet;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.util.ReportTemplateDirectParseTool;

public class RptSetDirectInfo {

	private final PrincipalAttributes attributes;

	private final Map<String, ReportDirectInfo> reports = new HashMap<String, ReportDirectInfo>();

	public RptSetDirectInfo() {
		this(new PrincipalAttributes());
	}

	RptSetDirectInfo(PrincipalAttributes attributes) {
		this.attributes = attributes;
	}

	public void clearMem() {
		reports.clear();
	}

	// A copy over a copy of the report set, with the same names and places.
	public Object cloneIt() {
		PrincipalAttributes copy = new PrincipalAttributes((JetRptReportSet) getReportSet().deepDupWithName());
		copy.setDiskPath(attributes.getAttributes().getDiskPath());
		copy.setServerPath(attributes.getAttributes().getServerPath());
		return new RptSetDirectInfo(copy);
	}

	public synchronized ReportDirectInfo getReportDirectInfo(String string) {
		ReportDirectInfo info = reports.get(string);
		if (info == null && getReportSet().getReport(string) != null) {
			ReportTemplateDirectParseTool tool = new ReportTemplateDirectParseTool(this, string);
			try {
				tool.directParse();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			info = tool.getReportDirectInfo();
			reports.put(string, info);
		}
		return info;
	}

	public String[] getReportNames() {
		return getReportSet().getAllReportsName();
	}

	public JetRptReportSet getReportSet() {
		return (JetRptReportSet) attributes.getPrincipal();
	}

	public PrincipalAttributes getRptSetAttributes() {
		return attributes;
	}
}
