// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.filter;

import java.sql.Types;
import java.util.List;
import java.util.Locale;

public class Tools {

	public Tools() {
	}

	public static void DBValuesToFilterValues(List list, List list2, String string, Locale locale, String string2) {
	}

	// Binary values can't be typed into a filter; every other SQL type can.
	public static boolean isFilterableSQLType(int i) {
		return i != Types.BINARY && i != Types.VARBINARY && i != Types.LONGVARBINARY && i != Types.BLOB;
	}
}
