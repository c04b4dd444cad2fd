// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.connect.DbColDesc;

public class SupportedSQLType {

	public SupportedSQLType() {
	}

	public static boolean isSupported(DbColDesc dbColDesc) {
		return false;
	}
}
