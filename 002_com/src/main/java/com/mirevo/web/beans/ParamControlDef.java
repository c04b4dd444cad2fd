/*
 * Pairs one report parameter with the name of a report-set resource and converts the pair to and
 * from JSON under the keys "rptset" and "param". parse returns null for null input, and
 * toJSONObject leaves out whichever field is null.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ParamControlDef implements ResultObject {

	private ParameterInfo parameterInfo;

	private String rptSetResourceName;

	private static final long serialVersionUID = -1885820745872018711L;

	public String getRptSetResourceName() {
		return rptSetResourceName;
	}

	public void setRptSetResourceName(String rptSetResourceName) {
		this.rptSetResourceName = rptSetResourceName;
	}

	public ParameterInfo getParameterInfo() {
		return parameterInfo;
	}

	public void setParameterInfo(ParameterInfo parameterInfo) {
		this.parameterInfo = parameterInfo;
	}

	public static ParamControlDef parse(JSONObject json) {
		ParamControlDef def = null;
		if (null != json) {
			def = new ParamControlDef();
			// A missing "rptset" leaves the name null, so the key is also omitted when the object
			// is written back.
			def.rptSetResourceName = json.optString("rptset", null);
			// optJSONObject yields null when "param" is missing or not an object, and that null is
			// handed to ParameterInfoImpl.parse.
			def.parameterInfo = ParameterInfoImpl.parse(json.optJSONObject("param"));
		}
		return def;
	}

	public static ParamControlDef parse(String str) throws JSONException {
		return parse(new JSONObject(str));
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		if (this.rptSetResourceName != null) {
			json.put("rptset", this.rptSetResourceName);
		}
		if (this.parameterInfo != null) {
			json.put("param", this.parameterInfo.toJSONObject());
		}

		return json;
	}

	public String getObjectClass() {
		return getClass().getName();
	}
}
