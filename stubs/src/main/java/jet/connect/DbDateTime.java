// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbDateTime extends DbValue {

	public DbDateTime() {
	}

	public long value;

	public void set(Number number) {
		value = number.longValue();
	}

	public Number get() {
		return value;
	}

	public boolean isNull() {
		return false;
	}
}
