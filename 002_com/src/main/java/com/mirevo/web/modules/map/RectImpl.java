// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;

public class RectImpl extends Rect {

	public RectImpl() {
	}

	public RectImpl(double d, double d2, double d3, double d4) {
	}

	public static Rect parse(JSONArray jSONArray) {
		return null;
	}
}
