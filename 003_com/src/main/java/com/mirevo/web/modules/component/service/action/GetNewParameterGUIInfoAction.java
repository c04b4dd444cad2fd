/*
 * Suggests a name for a new report parameter. It builds a business scope from the report's catalog
 * and current report, passing null for the three middle arguments and 2 as the last. ParameterKit
 * then picks a name within that scope, which is returned in a result object under the key newName.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ParameterKit;

public class GetNewParameterGUIInfoAction extends AbstractAction
{
  public ActionResultImpl _doAction(ActionParameter p_parameter)
    throws WRException
  {
    WebReport _rpt = getStructuredEngine().getWebReport();

    String newParamName = ParameterKit.getNewParameterName(DataKit.buildBusinessScope(_rpt.getCatalog(),
      _rpt.getJetRptSet().getCurReport(), null, null, null, 2));

    ResultObjectImpl robj = new ResultObjectImpl();
    robj.put("newName", newParamName);

    ActionResultImpl result = new ActionResultImpl();
    result.setResultObject(robj);

    return result;
  }
}
