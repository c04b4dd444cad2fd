/*
 * Makes a report the current one in its report set and returns the process id, report set id and
 * report id. It records the report as current, activates its sheet in the design service and takes
 * the matching DHTML sheet out of detail mode.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONObject;

import jet.rptservice.api.design.DesignService;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;

public class SwitchRptsetAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter param)
  {
    String sid = this.proc.getPID();
    JSONObject con = (JSONObject)param.getParameter("jrd_objdef");
    // Unlike the other actions, the ids come from "jrd_objdef" rather than from the request
    // parameters.
    String rptsetid = con.optString("rptsetid");
    String reportid = con.optString("reportid");
    KVMapDef kvMapDef = new KVMapDef();
    DHTMLService s = DHTMLService.getInstance();
    DesignService d = s.ds;
    try
    {
      d.getReportSetById(rptsetid).setCurReportId(reportid);
      // Any Throwable from these steps becomes a WRException, so the ids are only returned after
      // all of them succeed.
      d.activeReportSheet(rptsetid, reportid);
      DHTMLRptSheet rptSheet = s.getDHTMLRptSheet(sid, rptsetid, reportid);
      if (rptSheet.isGoToDetailMode()) {
        rptSheet.setGoToDetailMode(false);
      }
      kvMapDef.put("pid", sid);
      kvMapDef.put("rptsetid", rptsetid);
      kvMapDef.put("reportid", reportid);
    }
    catch (Throwable e)
    {
      throw new WRException(16711681, e);
    }
    return new ActionResultImpl(kvMapDef);
  }
}
