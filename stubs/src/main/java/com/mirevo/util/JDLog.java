// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util;

public class JDLog {

	public JDLog() {
	}

	public static void deIndent(String string) {
	}

	public static void error(int i, Object object) {
	}

	public static void error(int i, Object object, Object object2) {
	}

	public static void indent(String string) {
	}

	public static boolean isAd() {
		return false;
	}

	public static boolean isError(int i) {
		return false;
	}

	public static boolean isTrace(int i) {
		return false;
	}

	public static void print(Object object) {
	}

	public static void trace(int i, String string) {
	}

	public static void trace(int i, Object object, Object object2) {
	}
}
