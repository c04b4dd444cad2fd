/*
 * Exports a report sheet to a file format. The requested format name becomes an ExportDef seeded
 * with that format's default attributes, and the attributes the client sent are laid over them.
 * The merged definition is sent as a JSON string with operation 51 to DHTMLService, and the result
 * object of the returned Message is handed back.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;
import java.util.Iterator;

import jet.JDException;
import jet.web.dhtml.DHTMLService;

/**
 * Save as files.
 *
 */
public class ExportAction extends AbstractAction{

	protected ActionResult _doAction(ActionParameter actionParam) {
		String sessionID = this.proc.getPID();
		String rptsetid = (String)actionParam.getParameter("jrd_rptsetid");
		String rptpage = (String)actionParam.getParameter("jrd_reportid");
		JSONObject jsonObj = (JSONObject)actionParam.getParameter("jrd_objdef");
		JSONObject jsonAttr = jsonObj.optJSONObject("attrs");
		String formatname = jsonObj.optString("format");
		FormatTypes.Type type = FormatTypes.getType(formatname);
		ExportDef def = new ExportDef(type.intType());
		def.setAttributes(type.getDefaultAttributes());
		// Serializing the default ExportDef gives its attrs as JSON, so client values can
		// overwrite them key by key; for example, defaults {a:1, b:2} with client {b:5} give {a:1,
		// b:5}.
		JSONObject jsonDefAttr = def.toJSONObject().optJSONObject("attrs");
		Iterator ite = jsonAttr == null ? null : jsonAttr.keys();
		while(ite != null && ite.hasNext()){
			String name = (String)ite.next();
			Object obj = jsonAttr.opt(name);
			jsonDefAttr.put(name, obj);
		}
		jsonObj.put("attrs", jsonDefAttr);
		// The merged attrs replace those in the request JSON, which is then re-parsed so the final
		// ExportDef also keeps the client's other fields.
		def = ExportDef.parse(jsonObj);
		
		Hashtable input = new Hashtable();
		input.put("jrd_objdef", def.toString());
		input.put("sessionid", sessionID);
		input.put("rptsetid", rptsetid);
		input.put("rptname", rptpage);
		input.put("op", Integer.toString(51));
		try {
			Hashtable rtable = (Hashtable)DHTMLService.getInstance().dispatch(input);
			Message msg = (Message)rtable.get("jrd_result");
			return new ActionResultImpl(msg.getResult().getResultObject());
		} catch (JDException e) {
			throw new WRException(16711681, e);
		}
	}

}
