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

	// The java.sql.Types code of a parameter type's name, as the parameter infos map it.
	public static int mergeParamTypeToSQLType(Object object) {
		return com.mirevo.web.beans.ParameterInfoImpl.mapSqlType(String.valueOf(object));
	}
}
