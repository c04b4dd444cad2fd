// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbBit extends DbValue {

	public boolean value;

	public DbBit() {
	}

	public boolean get() {
		return value;
	}

	public void setValue(String string) {
		value = "true".equalsIgnoreCase(string) || "1".equals(string);
	}

	public boolean isNull() {
		return false;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
