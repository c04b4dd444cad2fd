package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.beans.SliderDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrl;
import com.mirevo.web.modules.component.service.util.filter.FilterCtrlTool;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * Re-enters the filter control wizard. It swaps in a new control definition, reparses the
 * dashboard, and returns one result set per affected engine plus a rebuilt "RFC" control object.
 */
public class RentryFCWizardAction extends AbstractAction {

  @Override
  protected ActionResult _doAction(ActionParameter ap) {
    // 1. initialize parameters
    String fcId = (String) ap.getRequestParameter("jrd_comp");

    // 2. get original cascading component strings and remove it by fcId from filter control template record.
    VFile productDir = E.getProductDir();
    LCSetEngineImpl lcse = (LCSetEngineImpl) productDir.getAttribute("lcse");
    FilterCtrlEngine fce = lcse.getFilterCtrlEngine();
    String rptsetID = E.getRptsetID();
    // This runs before the reparse so the control is rebuilt from the new definition. Its applied
    // containers are read right afterwards so that containers it applied to before re-entry can
    // still be refreshed.
    fce.removeFilterCtrlInBF(rptsetID, fcId);
    // get the sources of the filter control before re-entry.
    List preApplyDcs = fce.getFilterCtrl(rptsetID, fcId).getAppliedDcs();

    // 3. change the subject of the filter control to new one by jrd_fc parameter value
    String jrd_fc = (String) ap.getRequestParameter("jrd_fc");
    Dashboard dsb = (Dashboard) productDir.getAttribute("dsbObject");
    // find the corresponding gadget
    Gadget gadget = dsb.getGadget(rptsetID);
    // Only a supplied jrd_fc replaces the gadget's jrd_lcdef; without it the reparse uses the
    // existing definition.
    if (jrd_fc != null) {
      gadget.getModule().addParameter("jrd_lcdef", new JSONObject(jrd_fc));
    }
    VFile catalog = productDir.getFile("catalog");

    // 4. reparse dashboard into the filter control engine
    FilterCtrlTool.parseDashboard(fce, dsb, lcse.getWrptMap(), catalog, E.getUserInfo());

    // 5. get post-applied data container from the map which key is "lcid" and value is a list of "inst" in dcs.
    FilterCtrl jfco = fce.getFilterCtrl(rptsetID, fcId);
    // set current value is null in order to request all child filter control values from database
    jfco.setCurrentValue(null);
    // Post- and pre-re-entry containers are merged, so containers the control no longer applies to
    // are refreshed too. They are grouped by lcid with duplicate insts dropped. For example,
    // (A,x),(A,y),(B,z),(A,x) gives {A:[x,y], B:[z]}.
    List fcApplyeds = new ArrayList();
    fcApplyeds.addAll(jfco.getAppliedDcs());
    fcApplyeds.addAll(preApplyDcs);
    Map applyHT = new HashMap();
    Iterator iter = fcApplyeds.iterator();
    while (iter.hasNext()) {
      ComponentKey cku = (ComponentKey) iter.next();
      String lcid = cku.getLcid();
      List instList = (List) applyHT.get(lcid);
      if (instList == null) {
        instList = new ArrayList();
        applyHT.put(lcid, instList);
      }
      if (!instList.contains(cku.getInst())) {
        instList.add(cku.getInst());
      }
    }

    // 5. get all results from applied LC engine instances.
    ResultObjectImpl result = new ResultObjectImpl();
    List lcelist = new ArrayList();
    Map lces = lcse.getLCEngineMap();
    // With no engine map, no per-engine result sets are produced and lcelist ends up holding only
    // rptsetID.
    if (lces != null) {
      List cacades = fce.getCascadingFCs(rptsetID, fcId);
      for (Iterator iterator = lces.keySet().iterator(); iterator.hasNext();) {
        String lcid = (String) iterator.next();
        LCEngineImpl lce = lcse.getLCEngine(lcid);
        // URL frame engines get no result set and are never added to lcelist.
        if (lce instanceof URLFrameLCEngineImpl) {
          //skip URL frame engines
        } else {
          ResultSet pageRS = new ResultSet();
          // synchronize back/forward action objects and sets back into the result set
          List objs = FilterCtrlTool.getNavigagorResult(lce.getWebReport(), fce.canBack(), fce.canForward());
          // An engine is listed in lcelist only if it has navigator results or applied instances,
          // but every non-URL engine still gets a result set, possibly empty.
          if (objs != null && objs.size() > 0) {
            if (!lcelist.contains(lcid)) {
              lcelist.add(lcid);
            }
            Iterator iterobjs = objs.iterator();
            while (iterobjs.hasNext()) {
              ComponentActionResult obj = (ComponentActionResult) iterobjs.next();
              pageRS.addResult(obj);
            }
          }
          //retrieve runtime external environment
          List insts = (List) applyHT.get(lcid);
          if (insts != null) {
            if (!lcelist.contains(lcid)) {
              lcelist.add(lcid);
            }
            try {
              // A failure here is thrown as WRException instead of being returned as an error
              // result like the JSON failure below.
              lce.getJetEngine().changeExternalEnv(lce.getCurrentReportSheet(), FilterCtrlTool.list2StrArra(insts), true);
            } catch (JRScheduleException e) {
              throw new WRException(327682, e);
            }
            for (Iterator it = insts.iterator(); it.hasNext();) {
              String inst = (String) it.next();
              ComponentActionResult car = new ComponentActionResult();
              car.setLevel(0);
              car.setOp(4);
              car.setName(inst);
              pageRS.addResult(car);
            }
          }
          //report the cascading filter controls that belong to this engine
          for (Iterator it = cacades.iterator(); it.hasNext();) {
            ComponentKey key = (ComponentKey) it.next();
            // The lcid match is case-insensitive, unlike the exact-key lookup in applyHT.
            if (key.getLcid().equalsIgnoreCase(lcid)) {
              ComponentActionResult car = new ComponentActionResult();
              car.setLevel(0);
              car.setOp(4);
              car.setName(key.getInst());
              pageRS.addResult(car);
            }
          }
          result.put(lcid, pageRS);
        }
      }
    }
    try {
      // re-entry analysis dashboard
      if (!lcelist.contains(rptsetID)) {
        lcelist.add(rptsetID);
      }
      result.put("rptsets", JSONArray.listToJSONArray(lcelist));
    } catch (JSONException e) {
      WRException wre = new WRException(196609, e);
      return new ActionResultImpl(wre);
    }

    // Only the re-entered control is passed for the dependency lookup.
    List rentry = new ArrayList();
    rentry.add(jfco.getKey());

    // 6. filter control auto-submit if someone is cascaded
    result.put("fcs", FilterCtrlTool.getFCDepends(fce, rentry));

    // 7. add simple page result for original repository as this kind of component need reset its jrd_lcdef after re-entry.
    ResultSet resultSet = (ResultSet) result.get(rptsetID);
    // The rptset has no result set when it is not a non-URL engine key, so one is created to carry
    // the RFC entry.
    if (resultSet == null) {
      resultSet = new ResultSet();
      result.put(rptsetID, resultSet);
    }
    ComponentActionResult car = new ComponentActionResult();
    car.setLevel(0);
    car.setOp(2);
    // This name must match the "InstanceName" that buildFilterControlObject sets.
    car.setName("RFC");
    car.setSelfT(buildFilterControlObject((FilterControlDef) gadget.getLCDef()));
    resultSet.addResult(car);
    Logger.logT("After filter control rentrying action, the return result object is " + result.toJSONObject().toString());
    return new ActionResultImpl(result);
  }

  /**
   * Every property is wrapped in an object under "v". Sliders get type, special function,
   * allValues and RunInFlash, which is always true; other controls get only the title.
   */
  private WebRptObject buildFilterControlObject(FilterControlDef _fcdef) {
    WebRptObject fcinst = new WebRptObject();
    Object value = null;
    if (_fcdef instanceof SliderDef) {
      fcinst.put("InstanceName", "RFC");
      fcinst.put("ObjectType", "jet.report.JetRptSliderCtrl");
      // set slider type
      WebRptObject sliderType = new WebRptObject();
      sliderType.put("v", ((SliderDef) _fcdef).getSliderType());
      fcinst.put("SliderType", sliderType);

      // set special function
      WebRptObject specialFunc = new WebRptObject();
      specialFunc.put("v", _fcdef.getSpecialFunc());
      fcinst.put("func", specialFunc);

      // set runinflash
      WebRptObject runinflash = new WebRptObject();
      runinflash.put("v", true);
      fcinst.put("RunInFlash", runinflash);

      WebRptObject allproperty = new WebRptObject();
      allproperty.put("v", _fcdef.isAllValue());
      fcinst.put("allValues", allproperty);
    } else {
      fcinst.put("InstanceName", "RFC");
      fcinst.put("ObjectType", "jet.report.JetRptFilterCtrl");
      //set component title
      WebRptObject componentTitle = new WebRptObject();
      componentTitle.put("v", _fcdef.getFcTitle());
      fcinst.put("Title", componentTitle);
    }
    return fcinst;
  }
}
