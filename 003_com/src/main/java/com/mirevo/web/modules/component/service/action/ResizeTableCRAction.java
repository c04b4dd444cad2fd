/*
 * Resizes part of a table component. The ResizeDef from jrd_objdef is expanded into sub action
 * parameters against the current report. The combined table naming the report sheet, the component
 * and operation 125 is then handed to the inherited doAction0. A missing or unparsable definition
 * returns an error result without reaching the engine.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.BuildCombineActionParameter;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

public class ResizeTableCRAction extends AbstractAction {

  @Override
  protected ActionResult _doAction(ActionParameter ap) {
    // 1. extract message parameters
    Object fc_param = ap.getRequestParameter("jrd_objdef");
    if (fc_param == null) {
      return new ActionResultImpl(new WRException(524293, "jrd_objdef" + "is null."));
    }
    ResizeDef resizeDef;
    try {
      // As in the URL frame action, the definition may be a JSON object, a JSON string, or an
      // already built ResizeDef that is cast directly.
      if (fc_param instanceof JSONObject) {
        resizeDef = ResizeDef.parse((JSONObject) fc_param);
      } else if (fc_param instanceof String) {
        resizeDef = ResizeDef.parse((String) fc_param);
      } else {
        resizeDef = (ResizeDef) fc_param;
      }
    } catch (JSONException e) {
      WRException wre = new WRException(196610, e);
      Logger.logE(wre);
      return new ActionResultImpl(wre);
    }
    String compname = (String) ap.getRequestParameter("jrd_comp");

    AbStructuredEngine engine = getStructuredEngine();
    Hashtable params = new Hashtable();
    params.put("rpt_name", engine.getCurrentReportSheet());
    params.put("comp_name", compname);
    ArrayList actionparams = new ArrayList();
    // The builder's return value is not used, so the sub actions must land in the actionparams
    // list passed in, which is then stored under sub_action_params.
    BuildCombineActionParameter.buildResizeTableCR(resizeDef, compname,
            actionparams, engine.getWebReport().getJetRptSet().getCurReport());
    params.put("sub_action_params", actionparams);
    // Here the operation code travels inside the parameter table, whereas the other resize actions
    // pass it straight to the Jet engine's doAction.
    params.put("OP", 125);
    return super.doAction0(ap, params);
  }

}
