// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.filter;

import java.util.List;
import java.util.Locale;

public class Tools {

	public Tools() {
	}

	public static void DBValuesToFilterValues(List list, List list2, String string, Locale locale, String string2) {
	}

	public static boolean isFilterableSQLType(int i) {
		return false;
	}
}
