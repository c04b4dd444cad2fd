// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import java.util.Locale;
import jet.connect.DbValue;
import jet.util.DbValueFormat;

public class DataTools {

	public DataTools() {
	}

	public static String format(DbValueFormat dbValueFormat, DbValue dbValue, String string) {
		return null;
	}

	public static char getDataType(Object object) {
		return 0;
	}

	public static String getString(String string, String string2) {
		return null;
	}

	public static boolean isBooleanSQLType(int i) {
		return false;
	}

	public static DbValueFormat makeDbValueFormat(Object object, String string, Locale locale) {
		return null;
	}

	public static String parseValueToString(DbValue dbValue, String string) {
		return null;
	}
}
