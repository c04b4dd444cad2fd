// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package com.mirevo.util;

public class Logger {

	public Logger() {
	}

	public Log getLog() {
		return null;
	}
}
