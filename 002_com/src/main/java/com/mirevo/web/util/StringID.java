/*
 * Wraps a text so that two StringIDs with equal text are equal and hash alike, and toString gives
 * the text back. A null text makes hashCode and equals throw NullPointerException.
 */
package com.mirevo.web.util;

/**
 * The class is a implement of ID with string key
 */
final class StringID implements ID {

	private static final long serialVersionUID = 1L;

	private String value;

	public StringID(String value) {
		this.value = value;
	}

	public int hashCode() {
		return value.hashCode();
	}

	public boolean equals(Object o) {
		if (o instanceof StringID) {
			return value.equals(((StringID) o).value);
		}
		return false;
	}

	public String toString() {
		return value;
	}
}
