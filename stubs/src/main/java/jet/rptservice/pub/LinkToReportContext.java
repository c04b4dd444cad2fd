// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.List;

public class LinkToReportContext {

	public LinkToReportContext() {
	}

	public List getParamLinks() {
		return null;
	}
}
