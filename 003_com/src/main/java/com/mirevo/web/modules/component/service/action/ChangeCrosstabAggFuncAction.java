/*
 * Forwards a request to change the aggregate function of crosstab measures. The component name,
 * measures and function name from the request go into a table with the current sheet and operation
 * code 162, which is handed to doAction0.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONArray;

import java.util.Hashtable;

public class ChangeCrosstabAggFuncAction
  extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter actionParameter)
  {
    Hashtable localHashtable = new Hashtable();
    JMap localJMap = actionParameter.getAllParameters();
    AbStructuredEngine localAbStructuredEngine = getStructuredEngine();
    String compName = localJMap.getProperty("jrd_comp");
    // jrd_measure must be JSON array text. Its entries become a String[] of the same length, so an
    // empty array sends an empty measure list.
    JSONArray localJSONArray = new JSONArray(localJMap.getProperty("jrd_measure"));
    String function = localJMap.getProperty("jrd_function");
    localHashtable.put("comp_name", compName);
    String[] measureNames = new String[localJSONArray.length()];
    localHashtable.put("measure_name", localJSONArray.toArray(measureNames));
    localHashtable.put("function", function);
    localHashtable.put("rpt_name", localAbStructuredEngine.getCurrentReportSheet());
    localHashtable.put("OP", Integer.valueOf(162));
    return super.doAction0(actionParameter, localHashtable);
  }
}
