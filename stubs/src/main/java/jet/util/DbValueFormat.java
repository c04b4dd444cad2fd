// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.text.ParseException;
import jet.connect.DbValue;

public class DbValueFormat {

	public DbValueFormat() {
	}

	public String format(DbValue dbValue) {
		return null;
	}

	public String format(DbValue dbValue, String string) {
		return null;
	}

	public String getPattern() {
		return null;
	}

	public void parse(DbValue dbValue, String string) throws ParseException {
	}
}
