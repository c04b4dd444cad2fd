/*
 * Resolves the link definition of a named report component and returns it in simplified form. It
 * reads the component name and an optional key-value condition map from the request, looks the
 * component up in the current report, and finds its enclosing data container. It then asks LinkKit
 * for the full link definition; a WRException there is logged and returned as the result. The full
 * definition is reduced using the report's resource map, and its target is adjusted for the
 * current user before it is returned.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.SimpleLinkDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DCScope;
import com.mirevo.web.modules.component.service.util.LinkKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;

public class GetLinkConditionAction extends AbstractAction
{
  public ActionResult _doAction(ActionParameter p_parameter)
  {
    String compName = (String)p_parameter.getRequestParameter("jrd_comp");
    VFile parentDir = E.getProductDir().getFile("catalog");

    AbStructuredEngine _se = getStructuredEngine();
    WebReport _rpt = _se.getWebReport();
    ReportInfoImpl _rpti = _rpt.getReportInfo();
    JetRptReport _report = _rpt.getJetRptSet().getCurReport();
    JetRptObject _object = (JetRptObject)_report.nameToObject(compName);

    LinkDef baseLinkDef = new LinkDef(compName);

    KVMapDef kv = null;
    Object obj = p_parameter.getRequestParameter("kv");

    // The kv parameter may arrive as a JSON string, a JSONObject or an already built KVMapDef, and
    // any other object is cast directly. A missing value becomes an empty map rather than null.
    if (obj != null) {
      if ((obj instanceof String)) {
        kv = KVMapDef.parse((String)obj);
      }else if ((obj instanceof JSONObject)) {
        kv = KVMapDef.parse((JSONObject)obj);
      }else {
          kv = (KVMapDef)obj;
      }
    }else {
        kv = new KVMapDef();
    }

    // For charts, the base definition comes from the jrd_objdef JSON and replaces the one built
    // from the component name alone. The check here is on the component itself, not on its data
    // container.
    if ((_object instanceof JetRptChartPlatform)) {
      baseLinkDef = LinkDef.parse((JSONObject)p_parameter.getRequestParameter("jrd_objdef"));
    }

    LinkDef linkdef = null;

    try
    {
      // The nearest enclosing data container defines the scope in which LinkKit resolves the link,
      // together with the product's catalog directory and the condition map.
      IDataContainer dc = (IDataContainer)TemplateKit.getMatchedParentComponent(_object, TemplateKit.DCs);
      DCScope ds = new DCScope(dc, _rpt);

      linkdef = LinkKit.getLinkDef(baseLinkDef, ds, _object, parentDir, kv);
    }
    catch (WRException e) {
      Logger.logE(e);
      return new ActionResultImpl(e);
    }

    SimpleLinkDef simplelinkdef = LinkKit.getSimpleLinkDef(linkdef, _object, _rpti
      .getResourceMap());

    // The target is rewritten through TemplateKit using the current user's info. This happens
    // after simplification, so it overrides whatever target getSimpleLinkDef produced.
    simplelinkdef.setTarget(TemplateKit.getTargetType(simplelinkdef.getTarget(), _se.getUserInfo()));

    return new ActionResultImpl(simplelinkdef);
  }
}
