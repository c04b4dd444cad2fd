// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbDateTime extends DbValue {

	public DbDateTime() {
	}

	public void set(Number number) {
	}
}
