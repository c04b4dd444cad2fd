// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbDouble extends DbValue {

	public DbDouble() {
	}

	public double get() {
		return value == null ? 0 : value.doubleValue();
	}
}
