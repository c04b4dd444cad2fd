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

	// The java.sql.Types code of a parameter type's name (0 for a name it does not know).
	public static int mergeParamTypeToSQLType(Object object) {
		switch (String.valueOf(object)) {
		case "Date":
			return java.sql.Types.DATE;
		case "Time":
			return java.sql.Types.TIME;
		case "DateTime":
			return java.sql.Types.TIMESTAMP;
		case "String":
			return java.sql.Types.VARCHAR;
		case "Integer":
			return java.sql.Types.INTEGER;
		case "Number":
		case "Double":
			return java.sql.Types.DOUBLE;
		case "Boolean":
			return java.sql.Types.BOOLEAN;
		default:
			return 0;
		}
	}
}
