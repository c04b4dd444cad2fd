// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeFormat implements Manageable {

	public DateTimeFormat() {
	}

	public DateTimeFormat(ID iD, String string, DateFormatSymbols dateFormatSymbols, TimeZone timeZone) {
	}

	public String format(Date date) {
		return null;
	}
}
