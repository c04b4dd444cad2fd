// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;

public class PointImpl extends Point {

	public PointImpl() {
	}

	public PointImpl(Object object, Object object2) {
	}

	public static PointImpl parse(JSONArray jSONArray) {
		return null;
	}
}
