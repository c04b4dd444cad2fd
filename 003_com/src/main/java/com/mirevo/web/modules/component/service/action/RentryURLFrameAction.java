/*
 * Re-applies a URL frame component definition sent with the request. The definition is read from
 * jrd_objdef. The URL frame engine cached on the report set directory is then created and
 * registered, or updated with the new definition. Next the frame's parameters are calculated, and
 * finally the gadget's module is updated with the new URL. Parse and calculation failures are
 * logged and returned as error results rather than thrown, and the gadget module is changed only
 * after calculation succeeds.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.modules.component.service.LCEngineFactory;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.sql.Timestamp;

public class RentryURLFrameAction extends AbstractAction {

  @Override
  protected ActionResult _doAction(ActionParameter ap) {
    // 1. obtain the necessary parameters.
    String dsbId = (String) ap.getRequestParameter("jrd_dsbid");
    String lcid = (String) ap.getRequestParameter("jrd_lcid");
    Object _lcDef = ap.getRequestParameter("jrd_objdef");
    // A missing definition ends the action with an error result before any engine or gadget state
    // is touched.
    if (_lcDef == null) {
      return new ActionResultImpl(new WRException(524293, "jrd_objdef" + "is null."));
    }
    URLFrameLCDef lcDef = null;
    try {
      // The definition may arrive as a parsed JSON object, a JSON string, or an already built
      // definition; any other value is cast directly to URLFrameLCDef.
      if (_lcDef instanceof JSONObject) {
        lcDef = URLFrameLCDef.parse((JSONObject) _lcDef);
      } else if (_lcDef instanceof String) {
        lcDef = URLFrameLCDef.parse((String) _lcDef);
      } else {
        lcDef = (URLFrameLCDef) _lcDef;
      }
    } catch (JSONException e) {
      WRException wre = new WRException(196610, e);
      Logger.logE(wre);
      return new ActionResultImpl(wre);
    }
    Object jsonParam = null;
    String catalog = lcDef.getCatalog();
    ResourceDef rd = null;

    // 2. initialization
    VFile rptsetDir = E.getRptsetDir();
    Gadget gadget = (Gadget) rptsetDir.getAttribute("gadgetObject");
    // The engine is cached as an attribute of the report set directory, so null here means no
    // engine has been stored for this directory yet.
    URLFrameLCEngineImpl engine = (URLFrameLCEngineImpl) rptsetDir.getAttribute("engine");

    // 3. create the engine or re-set its properties with the lcDef
    if (engine == null) {
      LCSetEngineImpl lcse = (LCSetEngineImpl) (E.getProductDir().getAttribute("lcse"));
      Timestamp ts = new Timestamp(System.currentTimeMillis());
      engine = (URLFrameLCEngineImpl) LCEngineFactory.createURLFrameLCEngine(lcDef, ctx, lcse,
              lcid, gadget.getConfig(),
              ts, E.getUserInfo());
      // Registering the new engine with the set engine under lcid and caching it on the directory
      // makes the next re-entry take the update branch instead.
      lcse.putLCEngine(lcid, engine);
      rptsetDir.setAttribute("engine", engine);
    } else {
      // The previous definition is kept so its catalog, data source and URL can be compared with
      // the new one.
      URLFrameLCDef old = engine.getURLFrameLCDef();
      engine.setURLFrameLCDef(lcDef);
      // create the parameter engine if it does not exist yet
      ParameterEngine pengine = engine.getParameterEngine();
      if (pengine == null) {
        engine.initParameterEngine();
      }
      // catalog/src/params changed, and will create a new parameter engine
      if (old != null && old.getCatalog() != null) {
        if (!old.getCatalog().equals(lcDef.getCatalog()) || !old.getDS().equals(lcDef.getDS()) || !old.getUrl().equals(lcDef.getUrl())) {
          if (pengine != null) {
            pengine.closeEngine();
          }
          engine.setURLFrameLCDef(lcDef);
          engine.initParameterEngine();
        }
      }
    }

    // 4. calculate the parameters
    ResultObjectImpl ro = null;
    UserInfo user = E.getUserInfo();
    try {
      // input parameters inside parameter engine
      if (catalog != null) {
        // The resource definition is built only when the new definition names a catalog; otherwise
        // rd stays null for the calculation.
        rd = ResourceKit.createResourceDef(user, catalog);
      }
      ro = LCEngineFactory.calculateURLFrameParameter(rd, user, lcDef, engine);
    } catch (JSONException e) {
      WRException je = new WRException(196610, e);
      Logger.logE(je);
      return new ActionResultImpl(je);
    } catch (WRException e) {
      Logger.logE(e);
      return new ActionResultImpl(e);
    }
    //update the lcdef
    gadget.getModule().setUrl(lcDef.getUrl());
    gadget.getModule().addParameter("real", lcDef.getReal());
    gadget.getModule().addParameter("input", lcDef.getUrl());
    return new ActionResultImpl(ro);
  }
}
