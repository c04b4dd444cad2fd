/*
 * Removes the groups listed in the "jrd_objdef" JSON definition from a table component through jet
 * engine op 63. The column array goes under "dimension_names", with the current sheet, "jrd_comp"
 * and modify_pre_expression set to "false". The definition's optional indent group, indent size
 * and group panel are added only when present. JSON errors are logged and returned as results with
 * code 196610, engine errors as results with code 327682.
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
 * This class removes the specified groups from table.
 *
 */
public class RemoveTableGroupAction extends AbstractAction {
	
	/* (non-Javadoc)
	 * @see com.mirevo.web.modules.component.service.action.AbstractAction#_doAction(com.mirevo.web.ActionParameter)
	 */
	@Override
	public ActionResultImpl _doAction(ActionParameter parameter) {
		JMap jmap = parameter.getAllParameters();
		try {
			ColumnsDef columnsDef = ColumnsDef.parse(new JSONObject(jmap.getProperty("jrd_objdef")));
			AbStructuredEngine engine = getStructuredEngine();
			Hashtable hashtable = new Hashtable();
			hashtable.put("dimension_names", columnsDef.getColumnsArray());
			hashtable.put("rpt_name", engine.getWebReport().getCurrentReportSheet());
			hashtable.put("comp_name", jmap.getProperty("jrd_comp"));
			String indentGrpName = columnsDef.getIndentGroup();
			// Hashtable rejects null values, so each optional key is added only when the
			// definition supplies a value; otherwise the engine sees the key missing.
			if (indentGrpName != null) {
				hashtable.put("indent_group_name", indentGrpName);
			}
			String indentSize = columnsDef.getSize();
			if (indentSize != null) {
				hashtable.put("indent_size", indentSize);
			}
			String groupPanel = columnsDef.getGroupPanel();
			if (groupPanel != null) {
				// The group panel value is sent under the key "header_name".
				hashtable.put("header_name", groupPanel);
			}
			hashtable.put("modify_pre_expression", "false");
			return extractActionResult(engine.getJetEngine().doAction(63, hashtable), engine.getWebReport());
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
