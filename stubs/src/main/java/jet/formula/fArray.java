// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.connect.DbValue;

public class fArray {

	public DbValue[] value;

	public fArray() {
	}

	public static jet.formula.fArray getInstance(Object object, Object object2) {
		return null;
	}

	public void set(DbValue[] dbValues) {
	}
}
