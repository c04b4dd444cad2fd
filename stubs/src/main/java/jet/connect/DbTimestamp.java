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

	/** The value in the form the engine reads it back: yyyy-MM-dd HH:mm:ss.SSS. */
	public String toString() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(getTimestamp());
	}
}
