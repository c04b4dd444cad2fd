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

	// The parameter type name of a java.sql.Types code (the names mergeParamTypeToSQLType reads); none
	// for another type.
	public static String mapSQLTypeToString(int i) {
		switch (i) {
		case java.sql.Types.BIT:
		case java.sql.Types.BOOLEAN:
			return "Boolean";
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.BIGINT:
			return "Integer";
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
			return "Number";
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			return "Decimal";
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.NCHAR:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.CLOB:
			return "String";
		case java.sql.Types.DATE:
			return "Date";
		case java.sql.Types.TIME:
			return "Time";
		case java.sql.Types.TIMESTAMP:
			return "DateTime";
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.BLOB:
			return "Binary";
		default:
			return null;
		}
	}

	// The java.sql.Types code of a parameter type's name, as the parameter infos map it.
	public static int mergeParamTypeToSQLType(Object object) {
		return com.mirevo.web.beans.ParameterInfoImpl.mapSqlType(String.valueOf(object));
	}
}
