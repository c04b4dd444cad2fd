// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbReal extends DbValue {

	public DbReal() {
	}

	public float get() {
		return value == null ? 0 : value.floatValue();
	}
}
