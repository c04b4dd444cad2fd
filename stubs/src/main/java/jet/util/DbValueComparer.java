// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import jet.connect.DbValue;

public class DbValueComparer {

	public static String[] strOper;

	public String columnName;

	public int operator;

	public DbValue value;

	public DbValueComparer() {
	}

	public String getColumnName() {
		return null;
	}

	public Object getOperString() {
		return null;
	}

	public static int getOperatorForNameLeft(String string) {
		return 0;
	}

	public DbValue getValue() {
		return null;
	}

	public String getValueString() {
		return null;
	}
}
