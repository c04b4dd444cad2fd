// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbTinyInt extends DbValue {

	public DbTinyInt() {
	}

	public byte get() {
		return value == null ? 0 : value.byteValue();
	}
}
