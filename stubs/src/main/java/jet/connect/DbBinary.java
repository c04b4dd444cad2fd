// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbBinary extends DbValue {

	public DbBinary() {
	}

	public byte[] get() {
		return null;
	}
}
