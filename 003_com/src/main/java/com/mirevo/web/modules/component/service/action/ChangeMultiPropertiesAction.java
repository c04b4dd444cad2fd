/*
 * Applies a set of property changes to several components at once through Jet engine operation
 * 115. The jrd_objdef definition is parsed and turned by BuildCombineActionParameter into an
 * ordered list of per-component parameter infos. That list is sent as an array with the current
 * sheet name and is_increase_container set to "false". Parse and build failures are logged and
 * returned as error results; an engine schedule failure becomes error 327682.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.BuildCombineActionParameter;
import com.mirevo.web.modules.component.service.util.CombineActionParameter;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.rptservice.api.exception.JRScheduleException;

public class ChangeMultiPropertiesAction
  extends AbstractAction
{
  public ActionResultImpl _doAction(ActionParameter actionParameter)
  {
    Hashtable localHashtable = new Hashtable();
    AbStructuredEngine localAbStructuredEngine = getStructuredEngine();
    localHashtable.put("rpt_name", localAbStructuredEngine.getWebReport().getCurrentReportSheet());
    Object objDef = actionParameter.getRequestParameter("jrd_objdef");
    PropertiesDef localPropertiesDef = null;
    try
    {
      // Accepts a JSONObject, JSON text or an already built PropertiesDef; only JSONException is
      // caught here.
      if ((objDef instanceof JSONObject)) {
        localPropertiesDef = PropertiesDef.parse((JSONObject)objDef);
      } else if ((objDef instanceof String)) {
        localPropertiesDef = PropertiesDef.parse((String)objDef);
      } else {
        localPropertiesDef = (PropertiesDef)objDef;
      }
      // When a background fill pattern image file is among the changes, ResourceKit refreshes the
      // user's uploaded resources before the combined parameters are built.
      if (localPropertiesDef.get("PlatformBackgroundFillPatternImageFile") != null) {
        ResourceKit.updateUploadResources(localAbStructuredEngine.getUserName());
      }
    }
    catch (JSONException localJSONException)
    {
      WRException localWRException = new WRException(196610, localJSONException);
      Logger.logE(localWRException);
      return new ActionResultImpl(localWRException);
    }
    try
    {
      CombineActionParameter localCombineActionParameter = BuildCombineActionParameter.buildOrderMultiParams(localPropertiesDef, localAbStructuredEngine.getWebReport(), getServiceContext(), localAbStructuredEngine.getUserName());
      // The combine step also yields a format field and ctInst, which are stored in the
      // formattedField and ctInst members; this method does not read them again.
      formattedField = localCombineActionParameter.getFormatField();
      ctInst = localCombineActionParameter.getCtInst();
      // toArray with a zero-length typed array returns a new MultiCompPropsParamInfo[] sized to
      // the list and in list order, so the order built above is kept.
      MultiCompPropsParamInfo[] multiParams = (MultiCompPropsParamInfo[])localCombineActionParameter.getmParams().toArray(new MultiCompPropsParamInfo[0]);
      localHashtable.put("multiple_component_properties_info", multiParams);
    }
    catch (WRException localWRException2)
    {
      Logger.logE(localWRException2);
      return new ActionResultImpl(localWRException2);
    }
    localHashtable.put("is_increase_container", "false");
    ActionResultImpl actionResultImpl = null;
    try
    {
      actionResultImpl = super.extractActionResult(localAbStructuredEngine.getJetEngine().doAction(115, localHashtable), localAbStructuredEngine.getWebReport());
    }
    catch (JRScheduleException localJRScheduleException)
    {
      WRException localWRException1 = new WRException(327682, localJRScheduleException);
      actionResultImpl = new ActionResultImpl(localWRException1);
    }
    return actionResultImpl;
  }
}
