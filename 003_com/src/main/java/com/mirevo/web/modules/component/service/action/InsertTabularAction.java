/*
 * Runs engine action 0 with an empty parameter table and converts the engine's return value into
 * an action result, without reading any request parameter. A scheduling failure becomes an error
 * result with code 327682 and is not logged.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class InsertTabularAction extends AbstractAction{
	
	@Override
	public ActionResultImpl _doAction(ActionParameter actionParameter) throws WRException {
		Hashtable paramsTable = new Hashtable();
		AbStructuredEngine structuredEngine = this.getStructuredEngine();
		ActionResultImpl actionResult;
		try {
			Object retObj = structuredEngine.getJetEngine().doAction(0,paramsTable);
			actionResult =	super.extractActionResult(retObj, structuredEngine.getWebReport());
		} catch (JRScheduleException e) {
			WRException exception = new WRException(327682, e);
			actionResult = new ActionResultImpl(exception);
		}
		return actionResult;
	}

}
