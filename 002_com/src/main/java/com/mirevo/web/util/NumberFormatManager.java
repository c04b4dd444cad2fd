// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import java.util.Locale;

public class NumberFormatManager {

	public NumberFormatManager() {
	}

	public NumberFormat getFormat(Locale locale, String string, int i) {
		return null;
	}
}
