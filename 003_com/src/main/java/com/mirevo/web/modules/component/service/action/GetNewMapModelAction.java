/*
 * Builds the layout of a geographic map component for the client. It parses render and drill
 * settings from jrd_objdef, then reuses a map renderer cached on the report set directory under
 * the component name, or creates, initializes and caches a new one. It fetches the map's data
 * model from the Jet engine and updates the renderer with the model's group and the drill info.
 * The layout result is returned with the renderer's map info attached, and the time taken by the
 * update and layout steps is logged. In every outcome, for product type -1, the component is
 * removed from the refresh and clear lists of the set engine stored on the product directory.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.NewMapResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.DrillableInfo;
import com.mirevo.web.modules.component.service.DrillableInfoImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.MapRender;
import com.mirevo.web.modules.component.service.MapRenderEnvImpl;
import com.mirevo.web.modules.component.service.MapRenderImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.map.RenderInfoImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import jet.dataservice.api.adapter.NewMapDataModel;
import jet.report.geomap.JetRptGeoMap;
import jet.rptservice.api.exception.JRScheduleException;

public class GetNewMapModelAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter p_parameter)
  {
    AbStructuredEngine se = getStructuredEngine();
    String compName = (String)p_parameter.getRequestParameter("jrd_comp");

    Object objDefParameter = p_parameter.getRequestParameter("jrd_objdef");

    JSONObject objdefJson = null;
    // jrd_objdef is accepted as a JSONObject or a JSON string. Any other type, or a missing value,
    // leads to a thrown WRException rather than an error result.
    if ((objDefParameter instanceof JSONObject))
      objdefJson = (JSONObject)objDefParameter;
    else if ((objDefParameter instanceof String)) {
      objdefJson = new JSONObject((String)objDefParameter);
    }

    if (objdefJson == null)
    {
      throw new WRException(524308, "jrd_objdef can not be null.");
    }

    // renderInfo and drillInfo are optional. When absent they stay null and are passed on as null,
    // so a cached renderer then has its render info set to null.
    JSONObject renderInfoJson = objdefJson.optJSONObject("renderInfo");
    RenderInfoImpl renderInfo = null;
    if (renderInfoJson != null) {
      renderInfo = RenderInfoImpl.parse(renderInfoJson);
    }
    DrillableInfo drillableInfo = null;
    JSONObject drillableInfoJson = objdefJson.optJSONObject("drillInfo");
    if (drillableInfoJson != null) {
      drillableInfo = DrillableInfoImpl.parse(drillableInfoJson);
    }

    AdapterInfoImpl adapterInfo = new AdapterInfoImpl("NewMapAdapter");

    WebReport _rpt = se.getWebReport();

    VFile rptsetFile = E.getRptsetDir();
    // The renderer is cached per component name on the report set directory. Later requests for
    // the same map reuse its state and replace only its render info.
    MapRender render = (MapRender)rptsetFile.getAttribute(compName);

    if (render == null) {
      render = new MapRenderImpl();
      // A new renderer's environment receives the catalog, user, temp path, catalog key and the
      // deny-list and security providers before init. The renderer is cached only after init
      // returns.
      MapRenderEnvImpl env = new MapRenderEnvImpl(_rpt.getCatalog(), 
        se.getUserInfo());

      env.setTempPath(E.getRptsetTemp());
      env.setCatalogKey(_rpt.getCatalogID());
      env.setDenyListProvider(se.getDenyListProvider());
      env.setSecurityProvider(se.getSecurityProvider());

      render.init(env, renderInfo);

      rptsetFile.setAttribute(compName, render);
    }
    else
    {
      render.getMapInfo().setRenderInfo(renderInfo);
    }
    try
    {
      JetRptGeoMap jetMap = (JetRptGeoMap)_rpt.getJetRptSet().nameToObject(compName);

      NewMapDataModel datamodel = (NewMapDataModel)se.
        getJetEngine().getData(_rpt.getCurrentReportSheet(), compName, adapterInfo);

      long _ra_begin = System.currentTimeMillis();
      render.update(jetMap, 
        datamodel == null ? null : datamodel.getGroup(), 
        drillableInfo);

      long _ra_cost = System.currentTimeMillis() - _ra_begin;
      Logger.logT("Map render update cost " + _ra_cost);

      long _r_begin = System.currentTimeMillis();

      NewMapResult data = render.getLayoutResult();
      long _r_cost = System.currentTimeMillis() - _r_begin;
      Logger.logT("Map render get layout result cost " + _r_cost);

      data.setAttribute("mapInfo", render.getMapInfo().toJSONObject());

      return new ActionResultImpl(data);
    } catch (JRScheduleException e) {
      WRException we = new WRException(327682, e);
      return new ActionResultImpl(we);
    } catch (Throwable e) {
      WRException we = new WRException(16711681, e);
      return new ActionResultImpl(we);
    } finally {
      // The finally block runs on success and failure alike, so this component's pending refresh
      // and clear entries are dropped even when rendering fails. This happens only for product
      // type -1 and only when the lcse attribute exists.
      String rptsetId = E.getRptsetID();
      if (getProductType() == -1) {
        LCSetEngineImpl lcse = (LCSetEngineImpl)E.getProductDir().getAttribute("lcse");

        if (lcse != null)
        {
          ComponentKey ck = new ComponentKey(rptsetId, compName);
          lcse.removeRefreshComp(ck);
          lcse.removeClearComp(ck);
        }
      }
    }
  }

  public boolean isRestricted()
  {
    return true;
  }
}
