/*
 * Changes the chart type of one dataset in a named chart component and submits the edited chart
 * definition through the shared action path. The requested type comes from jrd_objdef, and the
 * chart is found by the jrd_comp name in the report set. The change is made on a copy of the
 * chart's definition, which is then passed with the sheet and component names to doAction0. Parse
 * failures and type-change failures are logged and returned as error results rather than thrown.
 */
package com.mirevo.web.modules.component.service.action;

import chart.ChartDefinition;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.create.ChartTypeDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.List;

import jet.exception.UserException;
import jet.report.chart.JetRptChartPlatform;

public class ChangeChartTypeAction
  extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    Object objDef = actionParameter.getRequestParameter("jrd_objdef");
    if (objDef == null) {
      return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
    }
    ChartTypeDef localChartTypeDef = null;
    try
    {
      // jrd_objdef may be a JSONObject, JSON text or a ChartTypeDef. The cast in the last branch
      // sits inside this try, so a value of any other type also ends as the 196610 error result.
      if ((objDef instanceof JSONObject)) {
        localChartTypeDef = ChartTypeDef.parse((JSONObject)objDef);
      } else if ((objDef instanceof String)) {
        localChartTypeDef = ChartTypeDef.parse((String)objDef);
      } else {
        localChartTypeDef = (ChartTypeDef)objDef;
      }
    }
    catch (Exception localException1)
    {
      WRException localWRException = new WRException(196610, localException1);
      Logger.logE(localWRException);
      return new ActionResultImpl(localWRException);
    }
    String compName = (String)actionParameter.getRequestParameter("jrd_comp");
    AbStructuredEngine localAbStructuredEngine = getStructuredEngine();
    JetRptChartPlatform localJetRptChartPlatform = (JetRptChartPlatform)localAbStructuredEngine.getWebReport().getJetRptSet().nameToObject(compName);
    ChartDefinition originalDefinition = localJetRptChartPlatform.getChartDefinition();
    // Edits go to a copy, so the chart's own definition is not changed here. The BV data flag is
    // set explicitly on the copy from the original.
    ChartDefinition localChartDefinition = originalDefinition.getCopyInstance();
    localChartDefinition.setBVData(originalDefinition.isBVData());
    List localList = localChartDefinition.getChartDatasetSequence();
    String datasetName = null;
    // For a combo chart the def's index picks the dataset, so index 2 names the third entry of the
    // dataset sequence. Any other chart always changes the first dataset.
    if (localChartTypeDef.isCombo()) {
      datasetName = (String)localList.get(localChartTypeDef.getIndex());
    } else
      datasetName = (String)localList.get(0);
    try
    {
      localChartDefinition.changeType(datasetName, localChartTypeDef.getType(), localChartTypeDef.isRelyAxisY2());
    }
    catch (UserException localUserException)
    {
      WRException localWRException = new WRException(327680, localUserException);
      Logger.logE(localWRException);
      return new ActionResultImpl(localWRException);
    }
    Hashtable localHashtable = new Hashtable();
    localHashtable.put("rpt_name", localAbStructuredEngine.getCurrentReportSheet());
    localHashtable.put("comp_name", compName);
    localHashtable.put("chart_infomation", localChartDefinition);
    localHashtable.put("modify_pre_expression", "false");
    localHashtable.put("modify_component_title", "false");
    localHashtable.put("clear_chart_showvalue_condition", "false");
    localHashtable.put("OP", Integer.valueOf(97));
    return super.doAction0(actionParameter, localHashtable);
  }
}
