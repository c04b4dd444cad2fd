/*
 * A DecimalFormat built from a pattern and locale symbols, tagged with the ID it is cached under.
 */
package com.mirevo.web.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * A number format kept by NumberFormatManager under its ID.
 */
public class NumberFormat extends DecimalFormat implements Manageable {

	private static final long serialVersionUID = 1L;

	private ID id;

	public NumberFormat(ID id, String pattern, DecimalFormatSymbols symbols) {
		// An invalid pattern makes DecimalFormat throw IllegalArgumentException here, which
		// NumberFormatManager catches.
		super(pattern, symbols);
		this.id = id;
	}

	public ID getID() {
		return id;
	}
}
