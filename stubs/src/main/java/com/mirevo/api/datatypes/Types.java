// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.datatypes;

public class Types {

	public Types() {
	}

	public static Object getDataTypeName(int i) {
		return null;
	}

	public static int getFuncSqlType(Object object, int i) {
		return 0;
	}

	public static int sqlTypeToType(Object object) {
		return 0;
	}
}
