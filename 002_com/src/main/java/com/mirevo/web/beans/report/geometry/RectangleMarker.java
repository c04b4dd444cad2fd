// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans.report.geometry;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.util.json.JSONException;

public class RectangleMarker extends DataResult {

	public RectangleMarker() {
	}

	public Object toJSONObject() throws JSONException {
		return null;
	}
}
