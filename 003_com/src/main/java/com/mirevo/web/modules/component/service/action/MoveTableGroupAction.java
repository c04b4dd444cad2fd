/*
 * Moves a table group through engine operation 140, sent via doAction0. The object definition is
 * accepted as a JSONObject, JSON text or ColumnsDef and parsed into a column definition. That
 * definition supplies the source group, destination group and direction. A missing definition or a
 * parse failure becomes an error result.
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

public class MoveTableGroupAction extends AbstractAction
{
	protected ActionResult _doAction(ActionParameter ap)
	{
		Object objdef = ap.getRequestParameter("jrd_objdef");
		if(objdef == null) {
			return new ActionResultImpl(new WRException(524293, "jrd_objdef" + "is null."));
		}
			
		ColumnsDef cd = null;
		try {				
			// A non-null value of any other type is cast straight to ColumnsDef, skipping JSON
			// parsing.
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
		// Mapping: getGroupName gives source_group_name, getGroupPanel gives
		// destination_group_name and getDirection gives if_up. Each is added only when non-null,
		// since Hashtable rejects null values.
		String source_group_name = cd.getGroupName();
		if(source_group_name != null){
			returnH.put("source_group_name", source_group_name);
		}
		String destination_group_name = cd.getGroupPanel();
		if(destination_group_name != null){
			returnH.put("destination_group_name", destination_group_name);
		}
		String if_up = cd.getDirection();
		if(if_up != null){
			returnH.put("if_up", if_up);
		}
		returnH.put("OP", new Integer(140));
		return super.doAction0(ap, returnH);
	}
}
