/*
 * A SimpleDateFormat paired with the ID it is cached under.
 */
package com.mirevo.web.util;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * A date format kept by DatetimeFormatManager under its ID.
 */
public class DateTimeFormat extends SimpleDateFormat implements Manageable {

	private static final long serialVersionUID = 1L;

	private ID id;

	public DateTimeFormat(ID id, String pattern, DateFormatSymbols symbols, TimeZone timeZone) {
		super(pattern, symbols);
		this.id = id;
		// The time zone is set after super because the SimpleDateFormat constructor starts with
		// the default time zone.
		setTimeZone(timeZone);
	}

	public ID getID() {
		return id;
	}
}
