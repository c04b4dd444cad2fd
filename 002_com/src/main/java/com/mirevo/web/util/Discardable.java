// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import com.mirevo.web.ActionEnv;
import java.util.Date;
import jet.dataservice.api.JDataService;

public interface Discardable {

	JDataService dataService = null;

	ActionEnv env = null;

	default void destroy() {
	}

	default String format(Date date) {
		return null;
	}

	default Object get(Object object) {
		return null;
	}

	default void init(Object object, Object object2) {
	}

	default void put(Object object) {
	}
}
