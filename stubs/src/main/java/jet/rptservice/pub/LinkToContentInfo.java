// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import jet.icontrols.QueryInfo;
import jet.report.JetRptObject;

public class LinkToContentInfo {

	public LinkToContentInfo() {
	}

	public LinkToContentInfo(JetRptObject jetRptObject) {
	}

	public QueryInfo getTargetQueryInfo() {
		return null;
	}
}
