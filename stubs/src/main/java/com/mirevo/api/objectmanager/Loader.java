// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.objectmanager;

import java.util.Map;
import jet.JException;

public interface Loader {

	default Object clone(Object object) {
		return null;
	}

	default Object load(String string, Map map) throws JException {
		return null;
	}
}
