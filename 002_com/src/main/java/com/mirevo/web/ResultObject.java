// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web;

import com.mirevo.web.beans.report.crosstab.WebRptCTAggField;
import com.mirevo.web.beans.report.crosstab.WebRptCTHdLabelField;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public interface ResultObject {

	WebRptCTAggField field = null;

	WebRptCTHdLabelField label = null;

	default <R> R get() {
		return null;
	}

	default String getObjectClass() {
		return null;
	}

	static void parse(Dashboard dashboard, JSONObject jSONObject) {
	}

	default void set(Object object) {
	}

	default void setChild(Object object) {
	}

	default void setComponentName(Object object) {
	}

	default void setObject(int i) {
	}

	default void setParent(Object object) {
	}

	default void setUnitValue(String string) {
	}

	default JSONObject toJSONObject() throws JSONException {
		return null;
	}
}
