/*
 * Applies a fill-in pattern to a string value one pattern char at a time.
 */
package com.mirevo.web.util;

/**
 * A text format kept by CharFormatManager under its ID. In the pattern each 'X' takes the next char
 * of the value, "..." takes all chars left, and any other char is kept, so "(XXX) XXX..." gives
 * "(555) 1234" for "5551234", and the default "XXXXXXXXX..." keeps the value.
 */
public class CharFormat implements Manageable {
	private ID id;
	private String pattern;

	public CharFormat(ID id, String pattern) {
		this.id = id;
		this.pattern = pattern;
	}

	public ID getID() {
		return id;
	}

	/** A blank pattern keeps the value. */
	public String format(String value) {
		if (value == null || pattern.length() == 0)
			return value;
		StringBuilder sb = new StringBuilder();
		int j = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == 'X') {
				// An X past the end of the value adds nothing, so "XX-XX" applied to "123" gives
				// "12-3".
				if (j < value.length())
					sb.append(value.charAt(j++));
			} else if (pattern.startsWith("...", i)) {
				sb.append(value.substring(j));
				j = value.length();
				// The loop's own increment skips the third dot. Without "...", chars after the
				// last X are dropped, so "XX" applied to "123" gives "12".
				i += 2;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
