/*
 * Buffers chars appended with put and hands them back in order through get.
 */
package com.mirevo.web.util;

/**
 * A growing array of chars. Chars are put at its end and read back one by one from its start.
 */
public class CharArray {

	private char[] buf;

	private int count;

	private int pos;

	public CharArray() {
		buf = new char[1024];
	}

	public CharArray(String s) {
		buf = s.toCharArray();
		count = buf.length;
	}

	public void put(char[] cs, int off, int len) {
		if (count + len > buf.length) {
			// The buffer grows to at least twice its size: a 1024-char buffer holding 1000 chars
			// that gets 100 more grows to 2048.
			char[] b = new char[Math.max(buf.length * 2, count + len)];
			System.arraycopy(buf, 0, b, 0, count);
			buf = b;
		}
		System.arraycopy(cs, off, buf, count, len);
		count += len;
	}

	public int size() {
		return count;
	}

	/** The next char, or -1 after the last one. */
	public int get() {
		// The read position is kept apart from count, so chars put after reading has started are
		// still returned.
		return pos < count ? buf[pos++] : -1;
	}

	public String toString() {
		return new String(buf, 0, count);
	}
}
