// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.gui;

public class MappingSQLType {

	public MappingSQLType() {
	}

	public static int mapColType(int i) {
		return 0;
	}

	public static Object mapSQLTypeToInt(String string) {
		return null;
	}

	public static String mapSQLTypeToString(int i) {
		return null;
	}

	public static int mergeParamTypeToSQLType(Object object) {
		return 0;
	}
}
