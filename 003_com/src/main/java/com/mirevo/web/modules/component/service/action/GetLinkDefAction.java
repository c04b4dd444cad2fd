/*
 * Returns the link definition configured on a report component, together with a crosstab anchor
 * when the component sits in a crosstab. It reads the component name and an optional condition
 * map, builds a base definition that also carries chart settings for charts, and has LinkKit
 * resolve it within the component's data-container scope. Errors from that resolution are logged
 * and returned as error results. The shape of the reply depends on the product type: the web
 * report product gets the anchor and link definitions in one object, while other products get the
 * simplified form for links of type 6 and the full definition otherwise.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SimpleLinkDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DCScope;
import com.mirevo.web.modules.component.service.util.LinkKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import jet.ireport.IDataContainer;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;

public class GetLinkDefAction extends AbstractAction
{
  public ActionResult _doAction(ActionParameter p_parameter)
  {
    String compName = (String)p_parameter.getRequestParameter("jrd_comp");
    VFile parentDir = E.getProductDir().getFile("catalog");

    WebReport _rpt = getStructuredEngine().getWebReport();
    ReportInfoImpl _rpti = _rpt.getReportInfo();
    JetRptReport _report = _rpt.getJetRptSet().getCurReport();
    JetRptObject _object = (JetRptObject)_report.nameToObject(compName);

    ResultObjectImpl resultobj = null;

    KVMapDef kv = null;
    // This action reads kv through getParameter rather than getRequestParameter. A missing or
    // unrecognized value leaves kv null instead of creating an empty map.
    Object obj = p_parameter.getParameter("kv");

    if ((obj instanceof String))
      kv = KVMapDef.parse((String)obj);
    else if ((obj instanceof JSONObject))
      kv = KVMapDef.parse((JSONObject)obj);
    else if ((obj instanceof KVMapDef)) {
      kv = (KVMapDef)obj;
    }
    LinkDef linkdef = null;
    LinkAnchorDef anchordef = null;

    try
    {
      IDataContainer dc = (IDataContainer)TemplateKit.getMatchedParentComponent(_object, TemplateKit.DCs);
      DCScope ds = new DCScope(dc, _rpt);

      LinkDef baseLinkDef = new LinkDef(compName);
      // For charts, only the axis, type, show-value, show-display-value and value-type settings
      // are copied from jrd_objdef onto the name-based definition. The component name is also
      // recorded as the source data container.
      if ((dc instanceof JetRptChartPlatform)) {
        LinkDef temp = LinkDef.parse((JSONObject)p_parameter.getRequestParameter("jrd_objdef"));
        baseLinkDef.setChartAxis(temp.getChartAxis());
        baseLinkDef.setChartType(temp.getChartType());
        baseLinkDef.setChartShowValue(temp.getChartShowValue());
        baseLinkDef.setChartShowDispValue(temp.getChartShowDispValue());
        baseLinkDef.setChartValueType(temp.getChartValueType());
        baseLinkDef.setSrcDataContainer(compName);
      }

      linkdef = LinkKit.getLinkDef(baseLinkDef, ds, _object, parentDir, kv);

      // Anchors are computed only when the container is a crosstab, and then the component is
      // treated as a field. For every other container, anchordef stays null.
      if ((dc instanceof JetRptCTCrossTab)) {
        anchordef = LinkKit.getCrosstabLinkAnchorDef(_rpt.getCatalog(), (JetRptField)_object);
      }
    } catch (WRException e) {
      Logger.logE(e);
      return new ActionResultImpl(e);
    }

    // The web report product receives both definitions under anchorDef and linkDef, where
    // anchorDef may be null. The type check below applies only to other products.
    if (getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {
      resultobj = new ResultObjectImpl();
      resultobj.put("anchorDef", anchordef);
      resultobj.put("linkDef", linkdef);
      return new ActionResultImpl(resultobj);
    }

    // For type 6, the component is looked up again by name, and the definition is reduced using
    // the report's resource map before it is returned.
    if (linkdef.getType() == 6) {
      JetRptObject linkObject = (JetRptObject)_report.nameToObject(compName);
      SimpleLinkDef simplelinkdef = 
        LinkKit.getSimpleLinkDef(linkdef, linkObject, _rpti
          .getResourceMap());

      return new ActionResultImpl(simplelinkdef);
    }

    return new ActionResultImpl(linkdef);
  }
}
