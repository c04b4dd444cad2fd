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
}
