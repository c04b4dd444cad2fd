/*
 * Describes a parameter form: a list of ParamControlDef entries, a list of other report file
 * names, and two flags, one of which marks whether a submit button is included. parse builds it
 * from the JSON keys "other", "hasSubmit", "reports" and "params", and toJSONObject writes the
 * same keys, omitting a list key when the converted list is null.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ParamFormControlDef implements ResultObject {

	/**
	 * Stays null until addParam or setParams is called; addParam creates the list on first use, as
	 * addOtherReport does for otherReports.
	 */
	private List params;

	// file names of other reports
	private List otherReports;

	// whether a submit button is included
	private boolean includeSubmit;

	private boolean other;

	private static final long serialVersionUID = 5110391906911169274L;

	public List getParams() {
		return params;
	}

	public void setParams(List params) {
		this.params = params;
	}

	public void addParam(ParamControlDef def) {
		if (null == params) {
			params = new ArrayList();
		}
		params.add(def);
	}

	public boolean isIncludeSubmit() {
		return includeSubmit;
	}

	public void setIncludeSubmit(boolean includeSubmit) {
		this.includeSubmit = includeSubmit;
	}

	public List getOtherReports() {
		return otherReports;
	}

	public void setOtherReports(List otherReports) {
		this.otherReports = otherReports;
	}

	public void addOtherReport(String fileName) {
		if (null == otherReports) {
			otherReports = new ArrayList();
		}
		otherReports.add(fileName);
	}

	public boolean isOther() {
		return other;
	}

	public void setOther(boolean other) {
		this.other = other;
	}

	public static ParamFormControlDef parse(JSONObject json) {
		ParamFormControlDef def = null;
		if (null != json) {
			def = new ParamFormControlDef();
			def.setOther(json.optBoolean("other", false));
			// A missing key means the submit button is included, while an instance built directly
			// with new starts with false.
			def.setIncludeSubmit(json.optBoolean("hasSubmit", true));
			JSONArray arr = json.optJSONArray("reports");
			if (null != arr) {
				int len = arr.length();
				for (int i = 0; i < len; i++) {
					// Only the file name part of each entry is kept, through FileUtil.getFileName.
					def.addOtherReport(FileUtil.getFileName(arr.optString(i)));
				}
			}
			arr = json.optJSONArray("params");
			if (null != arr) {
				int len = arr.length();
				for (int i = 0; i < len; i++) {
					// An element that is not a JSON object gives null from optJSONObject, and
					// ParamControlDef.parse(null) returns null, so a null entry is added to the
					// list.
					def.addParam(ParamControlDef.parse(arr.optJSONObject(i)));
				}
			}
		}
		return def;
	}

	public static ParamFormControlDef parse(String str) throws JSONException {
		return parse(new JSONObject(str));
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("other", other);
		json.put("hasSubmit", includeSubmit);

		JSONArray arr = JSONArray.listToJSONArray(params);
		if (null != arr) {
			json.put("params", arr);
		}

		arr = JSONArray.listToJSONArray(otherReports);
		if (null != arr) {
			json.put("reports", arr);
		}

		return json;
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}
}
