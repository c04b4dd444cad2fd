// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbChar extends DbValue {

	public String value;

	public DbChar() {
	}

	public void set(String string) {
		value = string;
	}

	public String get() {
		return value;
	}

	public void setValue(String string) {
		value = string;
	}

	public boolean isNull() {
		return value == null;
	}

	public String toString() {
		return value;
	}
}
