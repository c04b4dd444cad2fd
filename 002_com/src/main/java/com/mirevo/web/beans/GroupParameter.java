// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.util.Pair;
import com.mirevo.web.util.json.JSONObject;
import java.util.List;

public class GroupParameter {

	public GroupParameter() {
	}

	public void addParam(Pair pair) {
	}

	public boolean contains(Pair pair) {
		return false;
	}

	public List getParams() {
		return null;
	}

	public String[] getValue() {
		return null;
	}

	public static GroupParameter parse(JSONObject jSONObject) {
		return null;
	}
}
