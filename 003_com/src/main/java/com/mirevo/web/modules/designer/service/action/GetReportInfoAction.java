/*
 * Serializes the report information of the VA engine named by jrd_vcid into the action result.
 * When no engine exists for that id, an empty result is returned. The optional jrd_full_res flag
 * decides whether full information is included. A JSON serialization failure is logged and thrown
 * again as a WRException.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

/**
 * Returns the report information of the VA engine as a JSON object.
 */
public class GetReportInfoAction extends AbstractAction
{

	protected ActionResult _doAction(ActionParameter action)
	{
		Object oFullRes = action.getRequestParameter("jrd_full_res");
		ActionResultImpl result = new ActionResultImpl();

		// check for the VA engine
		String vcid = (String) action.getRequestParameter("jrd_vcid");
		VAEngineImpl vaEngine = super.getVAEngine(vcid);
		if (vaEngine == null)
		{
			// 예외 발생시키지 않는다.
			return result;
		}

		ReportInfo reportInfo = vaEngine.getReportInfo();
		boolean fullRes = false;
		// Only a real Boolean object counts; any other parameter type, such as the string "true",
		// leaves fullRes false.
		if (oFullRes != null && oFullRes instanceof Boolean)
			fullRes = ((Boolean) oFullRes).booleanValue();

		// The flag is set on the engine's ReportInfo object before serialization, so toJSONObject
		// sees it.
		reportInfo.setFullInfo(fullRes);

		try {
			result.setResultObject(new ResultObjectImpl(reportInfo.toJSONObject()));
		} catch (JSONException e) {
			WRException wre = new WRException(196609, e);
			Logger.logE(wre);
			throw wre;
		}

		return result;
	}

	/**
	 * Always reports this action as restricted.
	 */
	public boolean isRestricted()
	{
		return true;
	}
}
