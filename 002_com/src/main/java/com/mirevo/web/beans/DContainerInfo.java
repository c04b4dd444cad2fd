// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import com.mirevo.web.beans.create.Scope;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public interface DContainerInfo extends Scope {

	default String getBusinessName() {
		return null;
	}

	default String getDataSourceName() {
		return null;
	}

	default Object getInstName() {
		return null;
	}

	default JNode getUsedDataResource() {
		return null;
	}

	default JSONObject toJSONObject() throws JSONException {
		return null;
	}
}
