// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

public class Pair<T, U> {

	public String A;

	public String L;

	public String R;

	public Pair() {
	}

	public Pair(String string, String string2) {
	}
}
