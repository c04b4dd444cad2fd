// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import java.sql.Timestamp;

public class DbTimestamp extends DbDateTime {

	public DbTimestamp() {
	}

	public DbTimestamp(Timestamp timestamp) {
		this.value = timestamp.getTime();
	}

	public Timestamp getTimestamp() {
		return new Timestamp(value);
	}
}
