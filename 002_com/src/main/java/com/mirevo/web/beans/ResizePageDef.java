// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObject;

public class ResizePageDef {

	public ResizePageDef() {
	}

	public String getCompName() {
		return null;
	}

	public int getHeight() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public static ResizePageDef parse(JSONObject jSONObject) {
		return null;
	}
}
