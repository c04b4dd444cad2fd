// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class DateTimeFormat {

	public DateTimeFormat() {
	}

	public String getDateFormat() {
		return null;
	}

	public Object getSupportInfo() {
		return null;
	}

	public String getTimeFormat() {
		return null;
	}

	public String getTimestampFormat() {
		return null;
	}
}
