/*
 * Pairs an internal font name with an optional display name and writes them as JSON keys "iname"
 * and "dname", where dname falls back to the internal name when no display name is set.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class FontName implements ResultObject {
	private String name;

	private String dispName;

	public FontName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getDispName() {
		return dispName;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	public String getObjectClass() {
		return getClass().getName();
	}

	public Object toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();

		if (name != null) {
			json.put("iname", name);
		}

		String displayName = getDispName();

		if (displayName == null) {
			displayName = getName();
		}

		json.put("dname", displayName);

		return json;
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		}
		catch (JSONException err) {
		}

		// Reached only if JSON building fails; falls back to Object's default text.
		return super.toString();
	}

	private static final long serialVersionUID = 6505257547229113804L;
}
