/*
 * Pairs a condition Expression with a LinkDef and converts the pair to and from JSON under the
 * keys exp and linkDef, both optional. parse rebuilds each part through Expression.parse and
 * LinkDef.parse.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class ConditionLinkDef implements ResultObject {

	private static final long serialVersionUID = 6011932681385018232L;

	private Expression exp;
	private LinkDef linkDef;

	@Override
	public Object toJSONObject() throws JSONException {
		JSONObject jobj = new JSONObject();
		if (exp != null)
			jobj.put("exp", exp.toJSONObject());
		if (linkDef != null)
			jobj.put("linkDef", linkDef.toJSONObject());
		return jobj;
	}

	/**
	 * Accepts either a JSONObject or its text; any other argument, null included, throws
	 * JSONException. The exp value is read as an array and linkDef as an object. When optJSONArray
	 * or optJSONObject yields null, the matching field stays null.
	 */
	public static ConditionLinkDef parse(Object jobj) {
		JSONObject jo = null;
		if (jobj instanceof JSONObject) {
			jo = (JSONObject) jobj;
		} else if (jobj instanceof String) {
			jo = new JSONObject((String) jobj);
		}
		if (jo == null)
			throw new JSONException("Can not parse JSONObject");
		ConditionLinkDef cdef = new ConditionLinkDef();
		JSONArray exp = jo.optJSONArray("exp");
		if (exp != null)
			cdef.setExp(Expression.parse(exp));
		JSONObject linkDef = jo.optJSONObject("linkDef");
		if (linkDef != null)
			cdef.setLinkDef(LinkDef.parse(linkDef));
		return cdef;
	}

	@Override
	public String getObjectClass() {
		return getClass().getName();
	}

	public Expression getExp() {
		return exp;
	}

	public void setExp(Expression exp) {
		this.exp = exp;
	}

	public LinkDef getLinkDef() {
		return linkDef;
	}

	public void setLinkDef(LinkDef linkDef) {
		this.linkDef = linkDef;
	}
}
