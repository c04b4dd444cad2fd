// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util;

public class JRLoggerReg {

	public JRLoggerReg() {
	}

	public static Logger getLogger(String string) {
		return null;
	}

	public static void registerRMI() {
	}
}
