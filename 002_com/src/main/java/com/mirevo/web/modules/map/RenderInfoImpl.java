// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONObject;

public class RenderInfoImpl extends RenderInfo {

	public RenderInfoImpl() {
	}

	public static RenderInfoImpl parse(JSONObject jSONObject) {
		return null;
	}
}
