/*
 * Applies live chart property changes from jrd_objdef to the chart component named jrd_comp on the
 * current report sheet. A property table is built from the parsed key-value map and handed to the
 * base class's doAction0 together with the request.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.report.chart.JetRptChartPlatform;

public class ChangeChartCompPropertiesAction extends AbstractAction {
	protected ActionResult _doAction(ActionParameter actionPara) {
		Object para = actionPara.getRequestParameter("jrd_objdef");
		// A missing definition returns an error result before any parsing.
		if(para == null) return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
		
		KVMapDef mapDef = null;
		try {
			// Three forms are accepted: a JSONObject, a JSON string or a ready KVMapDef. Any other
			// type throws ClassCastException at the cast.
			if (para instanceof JSONObject) {				
				mapDef = KVMapDef.parse((JSONObject) para);
			} else if (para instanceof String) {
				mapDef = KVMapDef.parse((String) para);
			} else {
				mapDef = (KVMapDef) para;
			}
		} catch (JSONException e) {
			WRException wrException = new WRException(196610, e);
			Logger.logE(wrException);
			return new ActionResultImpl(wrException);
		}
		
		String cid = (String)actionPara.getRequestParameter("jrd_comp");
		AbStructuredEngine engine = this.getStructuredEngine();
		//Chart object of the component
		JetRptChartPlatform crtm = (JetRptChartPlatform) engine.getWebReport().getJetRptSet().nameToObject(cid);
		Hashtable properties = TemplateKit.getRealtimeChartActionProperties(crtm, engine.getCurrentReportSheet(), mapDef);
		
		// The OP entry is put after the table is built, so it replaces any "OP" key the properties
		// already held.
		properties.put("OP", 157);
		
		return super.doAction0(actionPara, properties);
	}
}
