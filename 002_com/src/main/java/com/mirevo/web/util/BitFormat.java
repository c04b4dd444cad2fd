/*
 * Formats a boolean string using choices split at the first slash. With choices "Yes/No", "TRUE"
 * becomes "Yes" and any other value becomes "No". Without a slash, the value is returned
 * unchanged.
 */
package com.mirevo.web.util;

public class BitFormat implements Manageable, Discardable {
	private ID id;
	private String choices;

	public BitFormat(ID id, String choices) {
		this.id = id;
		this.choices = choices;
	}

	public ID getID() {
		return id;
	}

	public String format(String value) {
		int index = choices.indexOf('/');
		if (value.equalsIgnoreCase("true")) //$NON-NLS-1$
			return index >= 0 ? choices.substring(0, index) : value;
		return index >= 0 ? choices.substring(index + 1) : value;
	}

	public void destroy() {
	}
}
