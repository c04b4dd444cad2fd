// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

import java.util.Map;

public class BidiHashMap {

	public BidiHashMap() {
	}

	public void clear() {
	}

	public Object get(Object object) {
		return null;
	}

	public Map getKOMap() {
		return null;
	}

	public Map getOKMap() {
		return null;
	}

	public void put(String string, Object object) {
	}
}
