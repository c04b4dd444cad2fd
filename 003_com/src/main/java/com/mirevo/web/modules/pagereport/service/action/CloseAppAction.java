/*
 * Closes a report by dispatching operation 27 to DHTMLService, with the process id as session id
 * and the report-set and report ids taken from the request. A JDException from dispatch is
 * rethrown as WRException 16711681, and success returns an empty result.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;

import java.util.Hashtable;

import jet.JDException;
import jet.web.dhtml.DHTMLService;

/**
 * Close report application
 *
 */
public class CloseAppAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter actionParam) {
		String sessionID = this.proc.getPID();
		String rptSetID = (String)actionParam.getRequestParameter("jrd_rptsetid");
		String rptName = (String)actionParam.getRequestParameter("jrd_reportid");
		// Hashtable rejects null values, so both request ids must be present.
		Hashtable input = new Hashtable();
		input.put("sessionid", sessionID);
		input.put("rptsetid", rptSetID);
		input.put("rptname", rptName);
		input.put("op", Integer.toString(27));
		try{
			DHTMLService.getInstance().dispatch(input);
		}catch(JDException e){
			throw new WRException(16711681, e);
		}
		return new ActionResultImpl();
	}
}
