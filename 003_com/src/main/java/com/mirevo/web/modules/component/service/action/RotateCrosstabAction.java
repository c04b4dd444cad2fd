/*
 * Asks the report engine to rotate the crosstab named by jrd_comp on the current report sheet,
 * then turns the engine's reply into an action result. A JRScheduleException is wrapped in a
 * WRException and returned as an error result, not thrown.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.JMap;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

public class RotateCrosstabAction extends AbstractAction {

	public RotateCrosstabAction() {
		super();
	}

	@Override
	public ActionResultImpl _doAction(ActionParameter actionParameter) {
		JMap actionParameterParam = actionParameter.getAllParameters();
		Hashtable actionParams = new Hashtable();
		AbStructuredEngine engine = this.getStructuredEngine();
		// The engine finds its target through these two keys: the sheet name and the component
		// name.
		actionParams.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
		actionParams.put("comp_name", actionParameterParam.getProperty("jrd_comp"));
		ActionResultImpl result = null;

		try {
			result = this.extractActionResult(engine.getJetEngine().doAction(22, actionParams), engine.getWebReport());
		} catch (JRScheduleException ex) {
			WRException wr = new WRException(327682, ex);
			result = new ActionResultImpl(wr);
		}

		return result;
	}
}
