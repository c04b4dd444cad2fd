// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import java.util.List;

public class LCDef {

	public LCDef() {
	}

	public List<FieldDef> getFieldList() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public static LCDef parse(LCDef lCDef, JSONObject jSONObject) {
		return null;
	}

	public Object toJSONObject() throws JSONException {
		return null;
	}
}
