// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public interface PageSizeInfo {

	default JSONObject toJSONObject() throws JSONException {
		return null;
	}
}
