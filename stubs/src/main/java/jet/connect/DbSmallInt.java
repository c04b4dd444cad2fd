// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbSmallInt extends DbValue {

	public DbSmallInt() {
	}

	public short get() {
		return value == null ? 0 : value.shortValue();
	}
}
