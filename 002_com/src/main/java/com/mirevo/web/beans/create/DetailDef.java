/*
 * Describes a detail target: an optional field instance name, function, base-on value and bl
 * column name, plus a collection of FieldDef items, layered on the JSON that TargetDef writes and
 * reads. toJSONObject starts from the parent's object and adds each non-null value under its own
 * key. The parse methods reverse this, parent part first. Unlike the other definitions here, the
 * field collection is created in the constructor, so getFieldDefs never returns null and
 * addFieldDef needs no lazy set-up.
 */
package com.mirevo.web.beans.create;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class DetailDef extends TargetDef implements ResultObject {
	private static final long serialVersionUID = -8783504110085501945L;

	private Collection fieldDefs;
	private String fieldInstName;
	private String func;
	private String baseOn;
	private String blColumnName;
	
	public DetailDef() {
		// Delegates so that both constructors create the field collection.
		this(null);
	}
	
	public DetailDef(String fieldInstName) {
		this.fieldInstName = fieldInstName;
		fieldDefs = new ArrayList();
	}

	public final String getFieldInstName() {
		return fieldInstName;
	}
	
	public void setFieldInstName(String fieldInstName) {
		this.fieldInstName = fieldInstName;
	}

	public final Collection getFieldDefs() {
		return fieldDefs;
	}

	public final void addFieldDef(FieldDef fieldDef) {
		fieldDefs.add(fieldDef);
	}
	
	public final String getFunc() {
		return func;
	}

	public final void setFunc(String func) {
		this.func = func;
	}
	
	public final String getBaseOn() {
		return baseOn;
	}
	
	public final void setBaseOn(String baseOn) {
		this.baseOn = baseOn;
	}

	public String getBlColumnName() {
		return blColumnName;
	}
	public void setBlColumnName(String blColumnName) {
		this.blColumnName = blColumnName;
	}
	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();

		if (fieldInstName != null)
			json.put("field", fieldInstName);
		if (func != null)
			json.put("func", func);
		
		if (baseOn != null)
			json.put("baseOn", baseOn);
		
		if(blColumnName!=null)
			json.put("blColumnName", blColumnName);

		// The "fields" key is added only when listToJSONArray returns a non-null array.
		JSONArray fieldDefsJSON = JSONArray.listToJSONArray(fieldDefs);
		if (fieldDefsJSON != null)
			json.put("fields", fieldDefsJSON);

		return json;
	}

	public String toString() {
		try {
			return toJSONObject().toString();

		} catch (Exception e) {
			return getClass().getName() + '@'
					+ java.lang.Integer.toHexString(hashCode());
		}
	}

	public static DetailDef parse(String source) throws JSONException {
		return parse(new JSONObject(source));
	}

	public static DetailDef parse(JSONObject json) {
		// Only this entry point reads "field", passing it to the constructor; parse(json,
		// detailDef) leaves the instance's field name as it was.
		DetailDef dd = new DetailDef(json.optString("field", null));
		parse(json, dd);
		return dd;
	}

	public static void parse(JSONObject json, DetailDef detailDef) {
		if (json != null) {
			TargetDef.parse(json, detailDef);

			detailDef.setFunc(json.optString("func", null));
			detailDef.setBaseOn(json.optString("baseOn", null));
			detailDef.setBlColumnName(json.optString("blColumnName", null));

			JSONArray fieldDefsJSON = json.optJSONArray("fields");
			if (fieldDefsJSON != null) {
				int sz = fieldDefsJSON.length();
				for (int i = 0; i < sz; i++) {
					JSONObject fieldDefJSON = fieldDefsJSON.optJSONObject(i);
					if (fieldDefJSON == null)
						continue;
					// Fields are appended, so parsing into an instance that already holds fields
					// keeps the old ones and adds the new ones after them.
					detailDef.addFieldDef(FieldDef.parse(fieldDefJSON));
				}
			}
		}
	}
}
