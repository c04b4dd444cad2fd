/*
 * Collects the NLS dictionaries the client requests into one key-value map, which is returned as
 * the result object. A non-static request can get up to three entries, dataMapping, blColNames and
 * params, each built by NLSKit from the engine.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.util.json.JSONArray;

import jet.util.nls.NLSApplyParam;

public class GetAvailNLSDicAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter params) {
		ActionResultImpl result = new ActionResultImpl();
		// staticNLS is optional, and null counts as false.
		Boolean staticNLS = (Boolean) params.getRequestParameter("staticNLS");
		AbStructuredEngine structuredEngine = this.getStructuredEngine();
		KVMapDef dic = new KVMapDef();

		if ((staticNLS != null) && staticNLS) {
			NLSApplyParam nlsParam = structuredEngine.getNLSParam();
			if ( nlsParam!= null) {
				if (nlsParam.getDictionary() != null) {
				}
			}
		} else {
			KVMapDef inst2dic = (KVMapDef) params.getRequestParameter("inst2dic");
			JSONArray dataMapping = (JSONArray) params.getRequestParameter("dataMapping");
			// Data-mapping entries are built when either inst2dic or dataMapping is non-empty.
			// NLSKit receives both, and one of them may be null.
			if (((inst2dic != null) && (inst2dic.size() > 0)) || ((dataMapping != null) && (dataMapping.size() > 0))) {
				dic.put("dataMapping", NLSKit.getDataMappingDictionary(inst2dic, dataMapping, structuredEngine));
			}

			JSONArray blColNames = (JSONArray) params.getRequestParameter("blColNames");
			// The component name comes from jrd_comp and scopes the business-layer column lookup.
			String objName = (String) params.getParameter("jrd_comp");
			if ((blColNames != null) && (blColNames.length() > 0)) {
				dic.put("blColNames", NLSKit.getBLColumnDictionary(objName, blColNames, structuredEngine));
			}

			// Parameter entries depend only on whether the engine has NLS enabled.
			if (structuredEngine.isEnableNLS()) {
				dic.put("params", NLSKit.getParamDictionary(structuredEngine));
			}

		}

		result.setResultObject(dic);
		return result;
	}
}
