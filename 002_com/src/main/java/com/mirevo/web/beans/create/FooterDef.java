/*
 * Holds an ordered list of FieldDef items for a footer and maps it to and from a JSON object whose
 * single "fields" key holds an array of field objects. The list is null until the first addField
 * or setFields call, and no key is written in that case.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FooterDef implements JSONObject.JSONObjectable, Serializable {
	private static final long serialVersionUID = -4014568208836525285L;
	
	private List fields;

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
	}

	public void addField(FieldDef field) {
		if (fields == null)
			fields = new ArrayList();

		fields.add(field);
	}

	public static FooterDef parse(JSONObject json) {
		FooterDef footerDef = null;
		if (json != null) {
			footerDef = new FooterDef();
			JSONArray fieldsJSON = json.optJSONArray("fields");
			if (fieldsJSON != null) {
				int sz = fieldsJSON.length();
				for (int i = 0; i < sz; i++) {
					JSONObject fieldJSON = fieldsJSON.optJSONObject(i);
					if (fieldJSON == null)
						continue;
					footerDef.addField(FieldDef.parse(fieldJSON));
				}
			}
		}
		return footerDef;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		if (fields != null) {
			JSONArray fieldsJSON = new JSONArray();
			for (Iterator iter = fields.iterator(); iter.hasNext();)
				fieldsJSON.put(((FieldDef) iter.next()).toJSONObject());
			json.put("fields", fieldsJSON);
		}
		return json;
	}
}
