/*
 * Database field in a table that adds its field type to the parent's JSON. It then packs geometry
 * and text into a keyless array p and rewrites each text node as a positional array.
 */
package com.mirevo.web.modules.component.client.layout.gridtable;

import com.mirevo.web.modules.component.client.layout.field.DBField;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class TableDBField extends DBField implements TableField {
	
	private static final long serialVersionUID = 1907068483061264263L;
	
	private String fieldType;
		
	public String getFieldType() {
		return fieldType;
	}
	
	public void setFieldType(String s) {
		fieldType = s;
	}
	
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();
		json.put("fieldType", fieldType);
		
		// Entries carry no keys, so the order x, y, width, height, InstanceName, text, value is
		// what gives each one its meaning.
		JSONArray p = new JSONArray();
		p.add(json.get("x"));
		p.add(json.get("y"));
		p.add(json.get("width"));
		p.add(json.get("height"));
		p.add(json.get("InstanceName"));
		p.add(json.get("text"));
		p.add(json.get("value"));
		json.put("p", p);
		
		// Replaces textNodes with a list of [x, y, width, height, text] arrays. A null or empty
		// list is written as an empty array.
		if(json.containsKey("textNodes")) {
			JSONArray textNodes = json.getJSONArray("textNodes");
			JSONArray pl = new JSONArray();
			if(textNodes != null && textNodes.size() > 0) {
				JSONObject h = null;
				JSONArray jr = null;
				for(int i = 0; i < textNodes.size(); i++) {
					h = textNodes.getJSONObject(i);
					jr = new JSONArray();
					jr.add(h.get("x"));
					jr.add(h.get("y"));
					jr.add(h.get("width"));
					jr.add(h.get("height"));
					jr.add(h.get("text"));	
					pl.add(jr);
				}
			}
			json.put("textNodes", pl);
		}
		return json;
	}
}
