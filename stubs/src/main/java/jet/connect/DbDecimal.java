// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbDecimal extends DbValue {

	public DbDecimal() {
	}

	public java.math.BigDecimal get() {
		return value;
	}
}
