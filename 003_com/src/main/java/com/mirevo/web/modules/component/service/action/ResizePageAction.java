/*
 * Resizes a page component to a requested pixel size. The ResizePageDef is parsed from jrd_objdef
 * and turned into sub actions that change the component by the difference from its current size.
 * These are sent to the Jet engine as operation 125 on the current report sheet. The engine's
 * reply becomes the action result, while a parse or scheduling failure becomes an error result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResizePageDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.BuildCombineActionParameter;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Hashtable;
import java.util.List;

import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IActionParameter;
import jet.rptservice.api.exception.JRScheduleException;

public class ResizePageAction extends AbstractAction {

  public ResizePageAction() {
  }

  @Override
  public ActionResultImpl _doAction(ActionParameter ap) throws WRException {
    String objDefJson = ap.getAllParameters().getProperty("jrd_objdef");
    ResizePageDef objdef;
    try {
      objdef = ResizePageDef.parse(new JSONObject(objDefJson));
    } catch (JSONException e) {
      // Unlike the scheduling failure below, this error carries no cause.
      WRException wre = new WRException(196610);
      return new ActionResultImpl(wre);
    }

    // 1. extract parameters from action
    AbStructuredEngine engine = getStructuredEngine();
    WebReport report = engine.getWebReport();
    List subparams = getSubActionParams(objdef, report);

    Hashtable params = new Hashtable();
    params.put("sub_action_params", subparams);
    params.put("rpt_name", report.getCurrentReportSheet());

    ActionResultImpl ari = null;
    try {
      ari = super.extractActionResult(engine.getJetEngine().doAction(125, params), engine.getWebReport());
    } catch (JRScheduleException jre) {
      WRException wre = new WRException(327682, jre);
      ari = new ActionResultImpl(wre);
    }
    return ari;
  }

  // builds the sub actions that resize the page component by the pixel difference to the requested size
  private List getSubActionParams(ResizePageDef _rpdef, WebReport _webReport) {
    String pagename = _rpdef.getCompName();

    JetRptReport report = _webReport.getJetRptSet().getCurReport();
    JetRptObject pagecomp = (JetRptObject) report.nameToObject(pagename);
    // Sizes are read as unit strings and converted to pixels with their fractional part kept.
    double compwidth = Double.parseDouble(pagecomp.getPropertyValue("Width").toUnitString());
    double compheight = Double.parseDouble(pagecomp.getPropertyValue("Height").toUnitString());
    int resolution = Context.getClientResolution();
    // Converting the current size to pixels at the client resolution puts it in the same unit as
    // the requested size. The difference can then be taken in pixels and converted back to units.
    // For example, a requested width of 300 pixels against a current 250 gives a delta of 50
    // pixels, and a requested 200 gives minus 50, shrinking the component.
    int oldwidth = Unit.convertUnitToPixel(compwidth, resolution);
    int oldheight = Unit.convertUnitToPixel(compheight, resolution);

    return BuildCombineActionParameter.buildResizePageParams(
            Unit.convertPixelToUnit(_rpdef.getWidth() - oldwidth, resolution),
            Unit.convertPixelToUnit(_rpdef.getHeight() - oldheight, resolution), pagecomp, report);
  }


  /**
   * Pairs an operation code with its parameter table, returning both exactly as they were passed
   * to the constructor.
   */
  static class IActionParameterImpl implements IActionParameter {
    private int op = 0;
    private Hashtable params = null;

    public IActionParameterImpl(int _op, Hashtable _params) {
      this.op = _op;
      this.params = _params;
    }

    @Override
    public int getOp() {
      return this.op;
    }

    @Override
    public Hashtable getParams() {
      return this.params;
    }
  }
}
