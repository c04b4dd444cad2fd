// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import java.sql.Time;

public class DbTime extends DbDateTime {

	public DbTime() {
	}

	public DbTime(Time time) {
		this.value = time.getTime();
	}

	public Time getTime() {
		return new Time(value);
	}

	/** The value in the form the engine reads it back: HH:mm:ss.SSS. */
	public String toString() {
		return new java.text.SimpleDateFormat("HH:mm:ss.SSS").format(getTime());
	}
}
