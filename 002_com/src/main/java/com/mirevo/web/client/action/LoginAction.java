/*
 * Builds the login reply: a KVMapDef holding the process id, the context's heartbeat period and
 * the current user info. It is set as the result object of an ActionResultImpl and passed to
 * handleActionResult for output.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.KVMapDef;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class LoginAction extends AbstractAction0  {

	public int _doAction(HttpServletRequest req, HttpServletResponse res) {
		UserInfo userInfo = E.getUserInfo();
		
		ActionResultImpl actionResult = new ActionResultImpl();
		KVMapDef resultData = new KVMapDef();
		
		resultData.put("pid", E.getPID());
		resultData.put("heartbeat", ctx.getHeartBeatPeriod());
		resultData.put("userinfo", userInfo);
		actionResult.setResultObject(resultData);
		
		return handleActionResult(actionResult);
	}
}
