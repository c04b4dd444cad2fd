// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

public class CharArray {

	public CharArray() {
	}

	public CharArray(String string) {
	}

	public int get() {
		return 0;
	}

	public void put(char[] cs, int i, int i2) {
	}

	public int size() {
		return 0;
	}
}
