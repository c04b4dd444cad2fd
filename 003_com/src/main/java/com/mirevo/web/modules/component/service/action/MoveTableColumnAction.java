/*
 * Reorders table columns through engine operation 53's sibling, operation 52, sent via doAction0.
 * The object definition may arrive as a JSONObject, as JSON text or as a ready ColumnsDef, and it
 * becomes a column definition. That definition's fields fill the move parameters for the named
 * table. A missing definition or a JSON parse error comes back as an error result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnsDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

public class MoveTableColumnAction extends AbstractAction
{
	protected ActionResult _doAction(ActionParameter ap)
	{
		Object objdef = ap.getRequestParameter("jrd_objdef");
		if(objdef == null) {
			return new ActionResultImpl(new WRException(524293, "jrd_objdef" + "is null."));
		}
			
		ColumnsDef cd = null;
		try {			
			// Any other non-null type is cast directly to ColumnsDef. A different type raises
			// ClassCastException here instead of taking the JSON error path.
			if(objdef instanceof JSONObject)
				cd = ColumnsDef.parse((JSONObject)objdef);
			else if(objdef instanceof String)
				cd = ColumnsDef.parse((String)objdef);
			else
				cd = (ColumnsDef)objdef;
		} catch (JSONException e) {
			WRException we = new WRException(196610, e);
			Logger.logE(we);
			return new ActionResultImpl(we);
		}	
		String tableName = (String) ap.getRequestParameter("jrd_comp");			
		AbStructuredEngine abstructuredengine = getStructuredEngine();			
		Hashtable returnH = new Hashtable();
		returnH.put("rpt_name", abstructuredengine.getCurrentReportSheet());
		returnH.put("comp_name", tableName);
		// Keys differ from the getters: getPosIndex feeds from_index and getColumn feeds to_index.
		returnH.put("dimension_names", cd.getColumnsArray());
		returnH.put("is_before", cd.getBefore());
		returnH.put("from_index", cd.getPosIndex());
		returnH.put("to_index", cd.getColumn());
		returnH.put("OP", new Integer(52));
		return super.doAction0(ap, returnH);
	}
}
