// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import java.sql.Date;

public class DbDate extends DbDateTime {

	public DbDate() {
	}

	public DbDate(Date date) {
		this.value = date.getTime();
	}

	public Date getDate() {
		return new Date(value);
	}

	/** The value in the form the engine reads it back: yyyy-MM-dd. */
	public String toString() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(getDate());
	}
}
