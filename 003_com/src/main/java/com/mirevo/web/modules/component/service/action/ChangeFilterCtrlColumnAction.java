/*
 * Rebuilds the properties of a named filter control on the current report sheet and submits them
 * to the Jet engine as operation 138. The control's current FilterControlInfo is the starting
 * point. When jrd_fc is given, that info is replaced by one converted from the definition, and a
 * non-blank jrd_objdef then lays individual property values over it. The final info is sent under
 * "object_info", and the engine's reply becomes the action result; schedule failures are reported
 * as error 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;

import guitools.toolkit.Unit;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import jet.icontrols.PropValueInfo;
import jet.report.JetRptFilterControl;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.JPropValueInfoImpl;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.exception.JRScheduleException;

public class ChangeFilterCtrlColumnAction
  extends AbstractAction
{
  public ActionResultImpl _doAction(ActionParameter actionParameter)
    throws WRException
  {
    JetRptFilterControl localJetRptFilterControl = null;
    Hashtable localHashtable = new Hashtable();
    JMap localJMap = actionParameter.getAllParameters();
    AbStructuredEngine localAbStructuredEngine = getStructuredEngine();
    localHashtable.put("rpt_name", localAbStructuredEngine.getWebReport().getCurrentReportSheet());
    String compName = localJMap.getProperty("jrd_comp");
    localHashtable.put("comp_name", compName);
    localJetRptFilterControl = (JetRptFilterControl)(Object)localAbStructuredEngine.getWebReport().getJetRptSet().getCurReport().nameToObject(compName);
    FilterControlInfo localFilterControlInfo = ObjectLogicFactory.getControlObjectLogic().getFilterControlInfo(localJetRptFilterControl);
    FilterControlDef filterControlDef = null;
    String fcDef = localJMap.getProperty("jrd_fc");
    Map propertyValues;
    if (fcDef != null)
    {
      try
      {
        filterControlDef = FilterControlDef.parse(fcDef);
      }
      catch (JSONException localJSONException1)
      {
        WRException localWRException1 = new WRException(196610, localJSONException1);
        return new ActionResultImpl(localWRException1);
      }
      // With jrd_fc, the merge starts from the converted info's property values. Without it the
      // map starts empty, so if jrd_objdef is given, the control's own info ends up with only the
      // properties it names.
      localFilterControlInfo = TemplateKit.convertFilterControlDef(filterControlDef);
      propertyValues = localFilterControlInfo.getPropertyValues();
    }
    else
    {
      propertyValues = new HashMap();
    }
    String objDef = localJMap.getProperty("jrd_objdef");
    PropertiesDef propertiesDef = null;
    // A null or whitespace-only jrd_objdef skips the overlay and sends the info with its property
    // values untouched.
    if ((objDef != null) && (objDef.trim().length() != 0))
    {
      try
      {
        propertiesDef = PropertiesDef.parse(objDef);
      }
      catch (JSONException localJSONException3)
      {
        WRException localWRException = new WRException(196610, localJSONException3);
        Logger.logE(localWRException);
        return new ActionResultImpl(localWRException);
      }
      Iterator localIterator = propertiesDef.getAllPropertyNames();
      while (localIterator.hasNext())
      {
        String propertyName = (String)localIterator.next();
        PropertyImpl localPropertyImpl = (PropertyImpl)propertiesDef.get(propertyName);
        // Type 4 values are converted before getStringValue is read below, so the engine receives
        // the converted values. Names containing "FontSize" go through Point2Unit as integers. All
        // others go through convertInchToUnit as doubles, so 1.5 is stored as the unit equivalent
        // of 1.5 inches.
        if (localPropertyImpl.getType() == 4) {
          if (propertyName.indexOf("FontSize") != -1) {
            localPropertyImpl.setValue(TemplateKit.Point2Unit(localPropertyImpl.intValue()));
          } else {
            localPropertyImpl.setValue(Unit.convertInchToUnit(localPropertyImpl.doubleValue()));
          }
        }
        PropValueInfo localPropValueInfo = null;
        if (localPropertyImpl.isChangedByOther()) {
          localPropValueInfo = JPropValueInfoImpl.createChangeByValueInfo(2, (short)0, localPropertyImpl.getStringValue());
        } else {
          localPropValueInfo = JPropValueInfoImpl.createNormalValueInfo(localPropertyImpl.getStringValue(), localPropertyImpl.getStringValue());
        }
        // A property named in jrd_objdef overwrites any entry of the same name that came from
        // jrd_fc.
        propertyValues.put(propertyName, localPropValueInfo);
      }
      localFilterControlInfo.setPropertyValues(propertyValues);
    }
    localHashtable.put("object_info", localFilterControlInfo);
    ActionResultImpl result = null;
    try
    {
      result = super.extractActionResult(localAbStructuredEngine.getJetEngine().doAction(138, localHashtable), localAbStructuredEngine.getWebReport());
    }
    catch (JRScheduleException localJRScheduleException)
    {
      WRException localWRException2 = new WRException(327682, localJRScheduleException);
      result = new ActionResultImpl(localWRException2);
    }
    return result;
  }
}
