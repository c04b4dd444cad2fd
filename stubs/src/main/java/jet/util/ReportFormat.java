// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Locale;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.connect.DbValue;

public class ReportFormat extends Vector {

	public ReportFormat() {
	}

	public String format(DbValue dbValue) {
		return null;
	}

	public static Vector getMoreFormat(DbColDesc dbColDesc) {
		return null;
	}

	public static Vector getMoreFormat(int i, int i2) {
		return null;
	}

	public static DbValueFormat getOneFormat(int i, String string, Locale locale) {
		return null;
	}

	public static DbValueFormat getOneFormat(int i, String string, Locale locale, Object object) {
		return null;
	}
}
