/*
 * Re-sends a dashboard gadget's filter control after its definition changes. The gadget is looked
 * up by the ID from E.getRptsetID() in the dashboard stored under "dsbObject". When jrd_fc is
 * present, its definition is stored on the gadget's module as jrd_lcdef. The reply is a result
 * object that lists that ID under "rptsets". Under the same ID it holds one component result named
 * "RFC", whose content buildFilterControlObject builds from the gadget's current LC definition.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.beans.SliderDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChangeFCPropertiesAction
  extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    String rptsetID = E.getRptsetID();
    String fcDef = (String)actionParameter.getRequestParameter("jrd_fc");
    Dashboard localDashboard = (Dashboard)E.getProductDir().getAttribute("dsbObject");
    Gadget localGadget = localDashboard.getGadget(rptsetID);
    // Without jrd_fc the gadget keeps its existing definition, and the reply describes that
    // definition.
    if (fcDef != null) {
      localGadget.getModule().addParameter("jrd_lcdef", new JSONObject(fcDef));
    }
    ResultObjectImpl localResultObjectImpl = new ResultObjectImpl();
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(rptsetID);
    localResultObjectImpl.put("rptsets", JSONArray.listToJSONArray(localArrayList));
    ResultSet localResultSet = (ResultSet)localResultObjectImpl.get(rptsetID);
    // If no ResultSet is stored under the ID yet, one is created and registered there so the
    // component result has a place to go.
    if (localResultSet == null)
    {
      localResultSet = new ResultSet();
      localResultObjectImpl.put(rptsetID, localResultSet);
    }
    ComponentActionResult localComponentActionResult = new ComponentActionResult();
    localComponentActionResult.setLevel(0);
    localComponentActionResult.setOp(2);
    localComponentActionResult.setName("RFC");
    localComponentActionResult.setSelfT(buildFilterControlObject((FilterControlDef)localGadget.getLCDef()));
    localResultSet.addResult(localComponentActionResult);
    Logger.logT("After filter control rentrying action, the return result object is " + localResultObjectImpl.toJSONObject().toString());
    return new ActionResultImpl(localResultObjectImpl);
  }
  
  /**
   * Builds the client-side description of the control. A slider definition yields a
   * JetRptSliderCtrl object with SliderType, func, RunInFlash (always true) and allValues. Any
   * other definition yields a JetRptFilterCtrl object with only a Title. Each property value is
   * wrapped in its own WebRptObject under the key "v", so a title "Region" becomes Title: {v:
   * "Region"}.
   */
  private WebRptObject buildFilterControlObject(FilterControlDef paramFilterControlDef)
  {
    WebRptObject localWebRptObject = new WebRptObject();
    Object valueObject = null;
    if ((paramFilterControlDef instanceof SliderDef))
    {
      localWebRptObject.put("InstanceName", "RFC");
      localWebRptObject.put("ObjectType", "jet.report.JetRptSliderCtrl");
      valueObject = new WebRptObject();
      ((WebRptObject)valueObject).put("v", ((SliderDef)paramFilterControlDef).getSliderType());
      localWebRptObject.put("SliderType", valueObject);
      valueObject = new WebRptObject();
      ((WebRptObject)valueObject).put("v", paramFilterControlDef.getSpecialFunc());
      localWebRptObject.put("func", valueObject);
      valueObject = new WebRptObject();
      ((WebRptObject)valueObject).put("v", true);
      localWebRptObject.put("RunInFlash", valueObject);
      valueObject = new WebRptObject();
      ((WebRptObject)valueObject).put("v", paramFilterControlDef.isAllValue());
      localWebRptObject.put("allValues", valueObject);
    }
    else
    {
      localWebRptObject.put("InstanceName", "RFC");
      localWebRptObject.put("ObjectType", "jet.report.JetRptFilterCtrl");
      valueObject = new WebRptObject();
      ((WebRptObject)valueObject).put("v", paramFilterControlDef.getFcTitle());
      localWebRptObject.put("Title", valueObject);
    }
    return localWebRptObject;
  }
}
