/*
 * Returns the session's parameter result for the current report set, adding the user's country and
 * language to it. The report set id comes from the action context, not from the request.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;

import jet.web.dhtml.DHTMLService;

public class GetParameterAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter param)
  {
    String sid = this.proc.getPID();
    String rptset_id = this.E.getRptsetID();
    ResultObjectImpl result = DHTMLService.getInstance().getParametersResultObject(sid, rptset_id);
    UserInfo userInfo = this.E.getUserInfo();
    result.put("country", userInfo.getCountry());
    result.put("language", userInfo.getLanguage());
    return new ActionResultImpl(result);
  }
}
