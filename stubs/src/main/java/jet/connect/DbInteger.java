// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbInteger extends DbValue {

	public DbInteger() {
	}

	public int get() {
		return value == null ? 0 : value.intValue();
	}
}
