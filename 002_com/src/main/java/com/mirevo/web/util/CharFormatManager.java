// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

public class CharFormatManager {

	public CharFormatManager() {
	}

	public BitFormat getFormat(String string) {
		return null;
	}
}
