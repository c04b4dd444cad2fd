// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;

public class PolyImpl extends Poly {

	public PolyImpl() {
	}

	public static Poly parse(JSONArray jSONArray) {
		return null;
	}
}
