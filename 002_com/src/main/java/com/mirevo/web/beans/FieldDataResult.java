// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import java.util.Locale;
import java.util.TimeZone;

public class FieldDataResult {

	public FieldDataResult() {
	}

	public void setLocale(Locale locale) {
	}

	public void setTimeZone(TimeZone timeZone) {
	}

	public Object toJSONObject() {
		return null;
	}
}
