/*
 * Returns the report info of the report set named by "jrd_rptsetid".
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;

import jet.web.dhtml.DHTMLRptSet;
import jet.web.dhtml.DHTMLSession;

public class GetReportInfoAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter param)
  {
    DHTMLRptSet rptSet = null;
    String rptSetID = (String)param.getParameter("jrd_rptsetid");
    // The DHTMLSession must already be stored on the process under "DHTMLSession".
    DHTMLSession s = (DHTMLSession)this.proc.getAttribute("DHTMLSession");
    rptSet = s.getDHTMLRptSet(rptSetID);
    return new ActionResultImpl(rptSet.getReportInfo());
  }
}
