/*
 * Inserts a map component into the current report by turning the client's GMapDef into a GMapInfo
 * and running jet engine action 142 with it. Through the InsertAction superclass,
 * buildCommonParams fills the shared arguments before the map info is added under object_info.
 * extractActionResult, also from that superclass, turns the engine's output into the returned
 * result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.GMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.webreport.service.util.ComponentDef2EngineInfo;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.JPropValueInfoImpl;
import jet.rptservice.api.exception.JRScheduleException;

public class InsertGMapAction extends InsertAction {

	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) throws WRException {
		JMap params = parameter.getAllParameters();
		
		Object object = params.get("jrd_objdef");
		GMapDef gmapDef = null;
		// The definition arrives as a JSON string, a JSONObject or a ready GMapDef; a parse error
		// returns at once with the cause wrapped.
		if (object instanceof String) {
			try {
				gmapDef = GMapDef.parse((String) object);
			} catch (JSONException e) {
	            WRException wre = new WRException(196610, e);
	            Logger.logE(wre);
	            return new ActionResultImpl(wre);
			}
		} else if (object instanceof JSONObject) {
			try {
				gmapDef = GMapDef.parse((JSONObject) object);
			} catch (JSONException e) {
	            WRException wre = new WRException(196610, e);
	            Logger.logE(wre);
	            return new ActionResultImpl(wre);
			}
		} else {
			gmapDef = (GMapDef)object;
		}
		
	    Hashtable inArgs = new Hashtable();
	    try {
			// Common arguments are filled from the request and the definition first; a WRException
			// there returns before any engine call.
			buildCommonParams(inArgs, params, gmapDef);
		} catch (WRException wre) {
			Logger.logE(wre);
			return new ActionResultImpl(wre);
		}

	    AbStructuredEngine engine = getStructuredEngine();
		WebReport report = engine.getWebReport();
		// The business scope here always uses data source type 2 rather than a type taken from the
		// definition.
		GMapInfo gmapInfo = ComponentDef2EngineInfo.getGMapInfo(gmapDef, DataKit.buildBusinessScope(report.getCatalog(), report.getJetRptSet().getCurReport(), gmapDef.getDataSourceName(), gmapDef.getQueryName(), gmapDef.getBusinessName(), 2), null);
		// The position property takes jrd_position and falls back to absolute when it is absent.
		gmapInfo.setPropertyValue("position", JPropValueInfoImpl.createNormalValueInfo(params.getProperty("jrd_position", "absolute"), "absolute"));
		inArgs.put("object_info", gmapInfo);

		ActionResultImpl arInjected = null;
		try {
			arInjected = super.extractActionResult(engine.getJetEngine().doAction(142, inArgs), engine.getWebReport());
		} catch (JRScheduleException jre) {
            // A JRScheduleException from the engine is returned wrapped in the result.
            WRException wre = new WRException(327682, jre);
            arInjected = new ActionResultImpl(wre);
		}
		return arInjected;
	}
}
