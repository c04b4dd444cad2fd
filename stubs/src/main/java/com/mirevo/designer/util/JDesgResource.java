// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.designer.util;

public class JDesgResource {

	public JDesgResource() {
	}

	public static String getMessage(String string) {
		return null;
	}

	public static Object getMessage(String string, Object[] objects) {
		return null;
	}
}
