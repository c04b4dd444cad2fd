// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.json;

public class JSON {

	public JSON() {
	}

	public static Object parse(Object object) {
		return null;
	}
}
