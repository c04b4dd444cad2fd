// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util;

public class JRLog {

	public JRLog() {
	}

	public static void error(int i, Object object) {
	}

	public static void error(int i, Object object, Object object2) {
	}

	public static void error(int i, int i2, Object[] objects, RuntimeException runtimeException) {
	}

	public static boolean isError(int i) {
		return false;
	}

	public static boolean isTrace(int i) {
		return false;
	}

	public static void trace(int i, Object object) {
	}

	public static void trace(int i, Object object, Object object2) {
	}
}
