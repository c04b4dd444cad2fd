// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbBit extends DbValue {

	public boolean value;

	public DbBit() {
	}

	public boolean get() {
		return false;
	}
}
