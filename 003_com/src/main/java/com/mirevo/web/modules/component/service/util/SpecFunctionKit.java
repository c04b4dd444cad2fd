// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.util;

import jet.report.specialFunc.SpecialFunction;

public class SpecFunctionKit {

	public SpecFunctionKit() {
	}

	public static SpecialFunction buildDefaultDateTimeGroupBySpecFunc(int i) {
		return null;
	}

	public static boolean supportDateTimeGroupByRange(int i) {
		return false;
	}
}
