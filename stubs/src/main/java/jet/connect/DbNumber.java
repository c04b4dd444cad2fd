// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbNumber extends DbValue {

	public DbNumber() {
	}

	public int intValue() {
		return 0;
	}
}
