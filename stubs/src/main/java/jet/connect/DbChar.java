// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbChar extends DbValue {

	public String value;

	public DbChar() {
	}

	public void set(String string) {
	}

	public String get() {
		return null;
	}
}
