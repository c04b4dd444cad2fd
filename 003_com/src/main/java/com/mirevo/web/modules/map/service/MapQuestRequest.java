// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map.service;

import java.util.Map;

public class MapQuestRequest {

	public MapQuestRequest() {
	}

	public Map getRequestParams(Map map) {
		return null;
	}
}
