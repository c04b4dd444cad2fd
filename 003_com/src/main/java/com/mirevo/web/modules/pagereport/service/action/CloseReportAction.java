/*
 * Closes one report sheet through DHTMLService operation 27. It works like CloseAppAction, but
 * names the sheet from jrd_rptsheet and checks the ids first.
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
 * Close report
 *
 */
public final class CloseReportAction extends AbstractAction {

	protected ActionResult _doAction(ActionParameter actionParam) {
		String sessionID = this.proc.getPID();
		String rptSetID = (String)actionParam.getRequestParameter("jrd_rptsetid");
		String rptName = (String)actionParam.getRequestParameter("jrd_rptsheet");
		
		// A missing session or report-set id returns an error result with code 524291 instead of
		// dispatching; without this, Hashtable.put would throw on the null value.
		if (sessionID == null)
			return new ActionResultImpl(new WRException(524291, "The \"sessionid\" is null."));

		if (rptSetID == null)
			return new ActionResultImpl(new WRException(524291, "The \"rptsetid\" is null."));
		
		Hashtable input = new Hashtable();
		input.put("sessionid", sessionID);
		input.put("rptsetid", rptSetID);
		input.put("rptname", rptName);
		input.put("op", Integer.toString(27));
		try{
			DHTMLService.getInstance().dispatch(input);
		}catch(JDException e){
			// Dispatch failures are thrown, not returned as the null checks above are.
			throw new WRException(16711681, e);
		}
		return new ActionResultImpl();
	}

}
