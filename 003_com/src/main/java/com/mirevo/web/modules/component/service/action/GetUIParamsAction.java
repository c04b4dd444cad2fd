/*
 * Parses the link definition sent as JSON in jrd_objdef. It returns, under 'plist', the parameter
 * names the linked content needs, resolved against the report's catalog and current report. Each
 * failure becomes an error result with its own code rather than a thrown exception. JSON parse
 * errors are also logged, while DSException and JRScheduleException are returned without logging.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.LinkKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import jet.dataengine.api.DSException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterTools;
import jet.universe.JetUUniverse;

/**
 * 获取链接内容的参数名列表。
 *
 */
public class GetUIParamsAction extends AbstractAction{

	public GetUIParamsAction(){
	}
	
	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) throws WRException{
		ActionResultImpl result=null;
		AbStructuredEngine engine = this.getStructuredEngine();
		JMap args = parameter.getAllParameters();
        String jsonStr = args.getProperty("jrd_objdef");
        LinkDef linkDef = null;
        try {
			linkDef = LinkDef.parse(jsonStr);
		} catch (JSONException je) {
			WRException wre = new WRException(196610, je);
            Logger.logE(wre);
			return new ActionResultImpl(wre);
		}
		// ParameterTools receives the link info that LinkKit builds from the parsed definition,
		// and its String array of names becomes the JSON list.
		try {
			JetUUniverse jetUUniverse = engine.getWebReport().getCatalog();
			String[] params = ParameterTools.getConentParamNames(LinkKit.makeLinkInfoOfContent(linkDef), jetUUniverse,
					engine.getWebReport().getJetRptSet().getCurReport());
			JSONArray plist = new JSONArray(params);
			ResultObjectImpl resultObject = new ResultObjectImpl();
			resultObject.put("plist", plist);
			result = new ActionResultImpl();
			result.setResultObject(resultObject);
			return result;
		} catch (DSException ex) {
			WRException wre = new WRException(458753, ex);
			return new ActionResultImpl(wre);
		} catch (JRScheduleException e) {
			WRException wre = new WRException(327682, e);
			return new ActionResultImpl(wre);
		}
	}
}
