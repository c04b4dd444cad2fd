// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbBigInt extends DbValue {

	public DbBigInt() {
	}

	public long get() {
		return value == null ? 0 : value.longValue();
	}
}
