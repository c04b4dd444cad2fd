/*
 * Builds the shared report parameters for the engine held under the 'lcse' attribute and returns
 * either their JSON form or one flag telling whether every parameter takes its value from the API.
 * When no shared list is set, default group parameters are built instead of grouping all
 * parameters by the shared entries.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONArray;

import java.util.List;

public class GetSharedParamAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter parameter) {

		LCSetEngineImpl lcse = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
		List shared = lcse.getSharedParameter();
		List<ReportParameter> paramList = null;

		if(shared == null || shared.size() == 0){
			paramList = TemplateKit.makeDefaultGroupParameters(lcse);
		}else{
			paramList = TemplateKit.makeGroupParameters(TemplateKit.getAllLCParameters(lcse), shared);
		}
		// The JSON array is built in both branches but is only returned when no API check is
		// requested.
		JSONArray ar = new JSONArray();
		for(ReportParameter rpt : paramList) {

			ar.put(rpt.toJSONObject());
		}

		ActionResultImpl result = new ActionResultImpl();
		
		ResultObjectImpl ro = new ResultObjectImpl();

		Boolean chkapi = (Boolean) parameter.getRequestParameter("jrd_chkapi");
		if(Boolean.TRUE.equals(chkapi)){
			// Starting from true means an empty parameter list reports allAPI as true.
			boolean _all = true;
			for(ReportParameter rpt : paramList) {
				 _all = _all && rpt.isValueFromAPI();
			}
			ro.put("allAPI", _all);
		}else{
			ro.put("params", ar);
		}

		result.setResultObject(ro);
		return result;
	}

}
