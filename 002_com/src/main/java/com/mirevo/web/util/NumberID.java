/*
 * Wraps a long as an ID, with equality and hash based only on that number.
 */
package com.mirevo.web.util;

/**
 * The class is a implement of ID with number key
 */
final class NumberID implements ID {

	private static final long serialVersionUID = 5374510896241623753L;

	private long value;

	public NumberID(long value) {
		// Stores the absolute value, so n and -n make equal IDs.
		this.value = Math.abs(value);
	}

	/**
	 * Folds the high 32 bits into the low, as Long.hashCode does.
	 */
	public int hashCode() {
		return (int) ((value) ^ (value >>> 32));
	}

	public boolean equals(Object o) {
		if (o instanceof NumberID) {
			return (value == ((NumberID) o).value);
		}
		return false;
	}

	/**
	 * Renders "s" plus 16 lowercase hex digits, most significant byte first; 255 gives
	 * "s00000000000000ff".
	 */
	public String toString() {
		StringBuilder result = new StringBuilder("s"); //$NON-NLS-1$
		for (int i = 0; i < 8; i++) {
			// Shifting by (7 − i) × 8 picks bytes from high to low, and the & 0xFF undoes the sign
			// extension of the byte cast.
			String s = Integer.toHexString((byte) (value >>> ((7 - i % 8) << 3)) & 0xFF);
			if (s.length() < 2)
				result.append("0"); //$NON-NLS-1$
			result.append(s);
		}
		return result.toString();
	}

	protected Object clone() throws CloneNotSupportedException {
		return new NumberID(value);
	}
}
