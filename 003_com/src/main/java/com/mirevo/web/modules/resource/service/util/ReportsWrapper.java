/*
 * A holder whose constructor reads the report set out of rptinfo1 once; rptset keeps that object
 * even if rptinfo1 later returns another.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.util.ID;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;

/**
 * A report set in use: the key it was loaded under, its direct info and the set that info holds.
 */
public class ReportsWrapper {

	public ID rkey;

	public RptSetDirectInfo rptinfo1;

	public JetRptReportSet rptset;

	public ReportsWrapper(ID rkey, RptSetDirectInfo rptinfo1) {
		this.rkey = rkey;
		this.rptinfo1 = rptinfo1;
		// rptinfo1 must not be null, or construction fails here.
		this.rptset = rptinfo1.getReportSet();
	}
}
