// Stand-in for a class of the missing report engine, written from its callers.
// Writes the messages up to the level set by the setting jdlog.level (default 3: errors and warnings) to System.err.
package com.mirevo.util;

public class JDLog {

	private static final int LEVEL = Integer.getInteger("jdlog.level", 3);

	public JDLog() {
	}

	public static void deIndent(String string) {
	}

	public static void error(int i, Object object) {
		trace(i, object, null);
	}

	public static void error(int i, Object object, Object object2) {
		trace(i, object, object2);
	}

	public static void indent(String string) {
	}

	public static boolean isAd() {
		return false;
	}

	public static boolean isError(int i) {
		return isTrace(i);
	}

	public static boolean isTrace(int i) {
		return i <= LEVEL;
	}

	public static void print(Object object) {
		System.err.println(object);
	}

	public static void trace(int i, String string) {
		trace(i, string, null);
	}

	public static void trace(int i, Object object, Object object2) {
		if (isTrace(i)) {
			System.err.println(object);
			if (object2 instanceof Throwable) {
				((Throwable) object2).printStackTrace();
			} else if (object2 != null) {
				System.err.println(object2);
			}
		}
	}
}
