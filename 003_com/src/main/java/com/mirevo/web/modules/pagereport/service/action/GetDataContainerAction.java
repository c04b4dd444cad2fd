/*
 * Answers with the class name, instance name and display name of the nearest data container that
 * encloses the report object named by "dsid". The object is first found on the session's DHTML
 * sheet. Its instance name is then used to fetch the object of the same name from the design
 * service's report set. The parent search runs on that design-side object.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONObject;

import jet.report.JetRptObject;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.web.dhtml.DHTMLRptSheet;
import jet.web.dhtml.DHTMLService;

public class GetDataContainerAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter param)
  {
    JetRptObject dc = null;
    String sid = this.proc.getPID();
    String rptsetid = (String)param.getParameter("jrd_rptsetid");
    String reportid = (String)param.getParameter("jrd_reportid");
    JSONObject con = (JSONObject)param.getParameter("jrd_objdef");
    String obj_id = con.getString("dsid");
    DHTMLService s = DHTMLService.getInstance();
    DesignService d = s.ds;
    DHTMLRptSheet rptSheet = s.getDHTMLRptSheet(sid, rptsetid, reportid);
    JetRptObject obj = rptSheet.getJetRptObject(obj_id);
    JetRptReportSet rpt = d.getReportSetById(rptsetid);
    // The sheet object only supplies the instance name; the container search uses the report set's
    // object of that name.
    JetRptObject object = (JetRptObject)rpt.nameToObject(obj.getInstName());
    // nearest enclosing data container of the object
    dc = TemplateKit.getMatchedParentComponent(object, TemplateKit.DCs);
    // The reply has the shape {"comp": {type, iname, dname}}, so the client gets the container's
    // Java class name rather than a type code.
    KVMapDef infoMap = new KVMapDef();
    infoMap.put("type", dc.getClass().getName());
    infoMap.put("iname", dc.getInstName());
    infoMap.put("dname", dc.getDisplayName());
    KVMapDef def = new KVMapDef();
    def.put("comp", infoMap);
    return new ActionResultImpl(def);
  }
}
