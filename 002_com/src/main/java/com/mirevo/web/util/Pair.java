/*
 * A serializable holder of three public, mutable texts. The no-argument constructor leaves all
 * three null, and the other constructor sets only L and R.
 */
package com.mirevo.web.util;

import java.io.Serializable;

/**
 * Two texts that belong together, a left one and a right one (for example an instance name and
 * its display name), with an optional third, A (for example the SQL type).
 */
public class Pair<T, U> implements Serializable {

	private static final long serialVersionUID = 1L;

	public String L;

	public String R;

	public String A;

	public Pair() {
	}

	public Pair(String left, String right) {
		L = left;
		R = right;
	}
}
