// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.util.ID;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;

public class ReportsWrapper {

	public ID rkey;

	public RptSetDirectInfo rptinfo1;

	public JetRptReportSet rptset;

	public ReportsWrapper() {
	}

	public ReportsWrapper(ID iD, RptSetDirectInfo rptSetDirectInfo) {
	}
}
