/*
 * Closes every report set listed under "rptsetids" in the jrd_objdef JSON for the current process,
 * with one closeRptset call per id in array order.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;

import jet.web.dhtml.DHTMLService;

/**
 * Close all the reports.
 *
 */
public class CloseRptsetsAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter actionParam) {
		String sessionID = this.proc.getPID();
		JSONObject jsonObj = (JSONObject)actionParam.getParameter("jrd_objdef");
		JSONArray ids = jsonObj.optJSONArray("rptsetids");
		try{
			DHTMLService service = DHTMLService.getInstance();
			Iterator ite = ids.iterator();
			while(ite.hasNext()){
				service.closeRptset(sessionID, (String)ite.next());
			}
		}catch(Throwable e){
			throw new WRException(16711681, e);
		}
		return new ActionResultImpl();
	}
}
