/*
 * Parses the report parameter string of semicolon-separated key=value pairs into a from date, a to
 * date and a provider id; unknown keys are ignored and absent or unparsable values stay null.
 */
package com.ericsson.jreport.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 
 * Provide methods to parse query string parameters and retrieve tokens.
 *
 */
public class Parameters {
	private static final Logger log = Logger.getLogger(Parameters.class);
	private static final DateFormat paramDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private Date fromDate;
	private Date toDate;
	private String providerId;
	
	public Parameters(String params) {
		if(params == null || params.trim().isEmpty()) return;
		String[] pairs = params.split(";");
		for(String pair : pairs) {
			// Keys are matched untrimmed while values are trimmed; text after a second '=' is
			// dropped, and a pair without '=' gives a null value.
			String[] tokens = pair.split("=");
			String key = tokens[0];
			String value = null;
			if(tokens.length >= 2) {
				value = tokens[1].trim();
			}
			if("fromDate".equals(key)) {
				this.fromDate = parseDate(value);
			} else if("toDate".equals(key)) {
				this.toDate = parseDate(value);
			} else if("providerId".equals(key)) {
				this.providerId = value;
				// ALL means no provider filter, so it is stored as null.
				if("ALL".equals(value)) {
					this.providerId = null;
				}
			}
		}
	}

	private Date parseDate(String dateText) {
		if(dateText == null) return null;
		try {
			// The format is static and shared by all instances, and SimpleDateFormat keeps mutable
			// parse state, so parsing is serialized on it.
			synchronized(paramDateFormat) {
				return paramDateFormat.parse(dateText);
			}
		} catch(Exception ex) {
			log.error("Could not parse date " + dateText);
			return null;
		}
	}
	
	public Date getFromDate() {
		return fromDate;
	}

	public Date getToDate() {
		return toDate;
	}

	public String getProviderId() {
		return providerId;
	}
}
