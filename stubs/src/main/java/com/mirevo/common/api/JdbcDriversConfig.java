// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.common.api;

public class JdbcDriversConfig {

	public JdbcDriversConfig() {
	}

	public int getFetchSize(String string, String string2) {
		return 0;
	}
}
