/*
 * Removes the dimensions listed in a JSON column definition from a crosstab component. The
 * "jrd_objdef" parameter is parsed into a ColumnsDef, and its column array goes to the jet engine
 * as op 62 with the current sheet, "jrd_comp" and modify_pre_expression set to "false". Malformed
 * JSON gives an error result with code 196610 carrying the raw definition. Engine failures give
 * one with code 327682. Both are logged before returning.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * This class removes the specified dimensions from crosstab.
 *
 */
public class RemoveCrosstabDimensionsAction extends AbstractAction {
	
	/* (non-Javadoc)
	 * @see com.mirevo.web.modules.component.service.action.AbstractAction#_doAction(com.mirevo.web.ActionParameter)
	 */
	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) {
		JMap jmap = parameter.getAllParameters();
		AbStructuredEngine engine = getStructuredEngine();
		try {
			// Parsing comes first, so a malformed definition returns before the engine is called.
			ColumnsDef columnsDef = ColumnsDef.parse(new JSONObject(jmap.getProperty("jrd_objdef")));
			Hashtable params = new Hashtable();
			params.put("dimension_names", columnsDef.getColumnsArray());
			params.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
			params.put("comp_name", jmap.getProperty("jrd_comp"));
			params.put("modify_pre_expression", "false");
			return extractActionResult(engine.getJetEngine().doAction(62, params), engine.getWebReport());
		} catch (JSONException jex) {
			WRException e = new WRException(196610, jmap.getProperty("jrd_objdef"));
			Logger.logE(e);
			return new ActionResultImpl(e);
		} catch (JRScheduleException jt) {
			WRException e = new WRException(327682, jt);
			Logger.logE(e);
			return new ActionResultImpl(e);
		}
	}
	
}
