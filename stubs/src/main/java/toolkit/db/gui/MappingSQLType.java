// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.gui;

public class MappingSQLType {

	public MappingSQLType() {
	}

	/** The java.sql.Types code the engine works with for a driver's type code (the code itself). */
	public static int mapColType(int i) {
		return i;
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
