/*
 * Gathers the parameters referred to by a set of parameter values. It reads a key-to-values map
 * from the request and asks DHTMLService, once per key, which parameters those values refer to in
 * the current process's report set. Every returned "params" list is joined into one collection and
 * returned.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import jet.web.dhtml.DHTMLService;

public class CascadingParamAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter actionParam) {
		String sid = this.proc.getPID();
		String rsid = this.E.getRptsetID();
		// The map may arrive as JSON text, as a parsed JSONObject or already as a KVMapDef; text
		// that fails to parse gives an error result with code 196610.
		Object oKVMap = actionParam.getRequestParameter("jrd_param$");
		KVMapDef map = null;
		List lstKV = null;
		if(oKVMap instanceof String){
			try {
				map = KVMapDef.parse((String)oKVMap);
			} catch (JSONException e) {
				return new ActionResultImpl(new WRException(196610, e));
			}
		}else if(oKVMap instanceof JSONObject){
				map = KVMapDef.parse((JSONObject)oKVMap);
		}else{
			map = (KVMapDef)oKVMap;
		}
		lstKV = new ArrayList();
		DHTMLService service = DHTMLService.getInstance();
		Iterator ite = map.keySet().iterator();
		while(ite.hasNext()){
			String k = (String)ite.next();
			Object oV = map.get(k);
			String[] values = null;
			// A JSONArray value such as ["a","b"] becomes the array {"a","b"}; any other value is
			// cast to String and wrapped as a one-element array.
			if(oV instanceof JSONArray){
				values = StringArray.parse((JSONArray)oV).getStringArray();
			}else 
				values = new String[]{(String)oV};
			Hashtable table = service.getReferedByParameters(sid, rsid, k, values);
			if(table != null){
				// Lists from different keys are appended in iteration order with no
				// de-duplication, so a parameter referred to by two keys appears twice.
				List params = (List)table.get("params");
				if(params != null)
					lstKV.addAll(params);
			}
		}
		//	result definition
		JCollection coll = new JCollection(lstKV);
		ResultObjectImpl retObj = new ResultObjectImpl(coll);
		return new ActionResultImpl(retObj);
	}

}
