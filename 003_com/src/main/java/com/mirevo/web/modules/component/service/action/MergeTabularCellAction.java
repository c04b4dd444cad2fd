/*
 * Merges selected cells of a tabular component through the report engine. The object definition is
 * parsed into a column definition whose column array names the cells. Those cells, with the
 * current sheet and component name, go into a parameter table for engine operation 53. The
 * engine's reply is converted into an action result. Parse and scheduling failures come back as
 * error results rather than thrown exceptions.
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

public class MergeTabularCellAction extends AbstractAction {

	public ActionResultImpl _doAction(ActionParameter _ap) {

		Hashtable tab = new Hashtable();
		JMap jmap = _ap.getAllParameters();
		ColumnsDef cd = null;
		try {
			cd = ColumnsDef.parse(new JSONObject(jmap.getProperty("jrd_objdef")));
		} catch (JSONException e) {
			// The raw jrd_objdef text goes into the error so the rejected input appears in the
			// log.
			WRException wee = new WRException(196610,
					jmap.getProperty("jrd_objdef"));
			Logger.logE(wee);
			return new ActionResultImpl(wee);
		}
		AbStructuredEngine abstructuredengine = getStructuredEngine();
		tab.put("rpt_name", abstructuredengine.getWebReport().getCurrentReportSheet());
		tab.put("comp_name", (String) jmap.get("jrd_comp"));
		tab.put("cell_ids", cd.getColumnsArray());
		// Passed as the string "true", not a Boolean, unlike the move actions.
		tab.put("keep_other_cell_size", "true");
		ActionResultImpl aeio = null;
		try {
			aeio = extractActionResult(abstructuredengine.getJetEngine().doAction(53, tab),
					abstructuredengine.getWebReport());
		} catch (JRScheduleException e) {
			WRException wre = new WRException(327682, e);
			aeio = new ActionResultImpl(wre);
		}
		return aeio;
	}
}
