// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.datatypes;

public class DataTypeUtils {

	public DataTypeUtils() {
	}

	public static String getDefaultFormat(int i) {
		return null;
	}

	public static int getDefaultHAlignment(int i) {
		return 0;
	}

	public static int getDefaultVAlignment(int i) {
		return 0;
	}

	public static Object getIsCurrencyChoiceVector() {
		return null;
	}

	public static Object getNullableChoiceVector() {
		return null;
	}

	public static Object getSQLTypeChoiceVector() {
		return null;
	}

	public static int getSqlType(int i, int i2, int i3) {
		return 0;
	}
}
