// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map.service;

import com.mirevo.web.util.json.JSONException;

public interface ServiceDef {

	default String getCopyright() {
		return null;
	}

	default String getID() {
		return null;
	}

	default String getName() {
		return null;
	}

	default String getReader() {
		return null;
	}

	default String getRequest() {
		return null;
	}

	default Object[] getServerEntry() {
		return null;
	}

	default int getTimeout() {
		return 0;
	}

	default String getType() {
		return null;
	}

	default Object toJSONObject() throws JSONException {
		return null;
	}
}
