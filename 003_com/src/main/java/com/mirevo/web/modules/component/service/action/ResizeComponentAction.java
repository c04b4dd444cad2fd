/*
 * Resizes a named report component. The ResizeDef parsed from jrd_objdef and the jrd_comp name
 * become a resize parameter table for the current report sheet. That table is sent to the Jet
 * engine as operation 57, and the engine's reply is converted into the action result. A JSON parse
 * failure and a scheduling exception each become an error result rather than being thrown.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.BuildCombineActionParameter;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class ResizeComponentAction extends AbstractAction {

  public ResizeComponentAction() {
  }

  @Override
  public ActionResultImpl _doAction(ActionParameter ap) {
    // 1. extract parameters from action
    JMap p = ap.getAllParameters();
    AbStructuredEngine engine = getStructuredEngine();
    ResizeDef resDef;
    try {
      resDef = ResizeDef.parse(p.getProperty("jrd_objdef"));
    } catch (JSONException e) {
      // The error carries the raw jrd_objdef text instead of the parse exception.
      WRException wre = new WRException(196610, p.getProperty("jrd_objdef"));
      Logger.logE(wre);
      return new ActionResultImpl(wre);
    }
    Hashtable moveparams = BuildCombineActionParameter.getResizeComponentParams(resDef, (String) p.get("jrd_comp"),
            engine.getWebReport().getCurrentReportSheet());

    ActionResultImpl ari = null;
    try {
      ari = super.extractActionResult(engine.getJetEngine().doAction(57, moveparams), engine.getWebReport());
    } catch (JRScheduleException jre) {
      WRException wre = new WRException(327682, jre);
      ari = new ActionResultImpl(wre);
    }
    return ari;
  }
}
