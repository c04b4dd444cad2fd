/*
 * Parses wizard state sent as the jrd_objdef JSON object into a KVMapDef and stores it as the
 * wizardObj attribute of the report set directory, the attribute GetWizardInfoAction reads back.
 * It then returns an empty result carrying the current ids.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("serial")
public class PutWizardInfoAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		// The cast expects the parameter to already hold a JSONObject rather than a JSON string.
		JSONObject objStr = (JSONObject) reqParams
				.getParameter("jrd_objdef");
		// Without jrd_objdef, the stored state is left unchanged and the result is still returned.
		if (objStr != null) {
			KVMapDef kvmap = KVMapDef.parse(objStr);
			VFile rdr = E.getRptsetDir();
			rdr.setAttribute("wizardObj", kvmap);
		}

		ActionResultImpl result = new ActionResultImpl();
		result.setJRIDs(E.getProductID(), E.getRptsetID(), E.getReportID());
		return super.handleActionResult(result);
	}

}
