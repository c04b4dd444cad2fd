/*
 * Removes one column from a table component by sending the current sheet, "jrd_comp" and the
 * "jrd_cidx" column index to the jet engine as op 76, with modify_pre_expression set to "false". A
 * JRScheduleException becomes an error result with code 327682 and is not logged, unlike in the
 * JSON-based removal actions.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.util.JMap;

import java.util.Hashtable;

import jet.rptservice.api.exception.JRScheduleException;

/**
 * This class represents the removal of a table column.
 *
 */
public class RemoveTableColumnAction extends AbstractAction {
	
	/* (non-Javadoc)
	 * @see com.mirevo.web.modules.component.service.action.AbstractAction#_doAction(com.mirevo.web.ActionParameter)
	 */
	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) {
		Hashtable hashtable = new Hashtable();
		JMap jmap = parameter.getAllParameters();
		AbStructuredEngine engine = getStructuredEngine();
		hashtable.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
		hashtable.put("comp_name", jmap.getProperty("jrd_comp"));
		// The index is passed on as the string taken from the request; no parsing or range check
		// is done here.
		hashtable.put("column_index", jmap.getProperty("jrd_cidx"));
		hashtable.put("modify_pre_expression", "false");
		ActionResultImpl rslt = null;
        try {
			rslt = extractActionResult(engine.getJetEngine().doAction(76, hashtable), engine.getWebReport());
        } catch (JRScheduleException jt) {
        	WRException e = new WRException(327682, jt);
        	rslt = new ActionResultImpl(e);
        }
		return rslt;
	}

}
