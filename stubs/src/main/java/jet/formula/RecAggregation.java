// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.util.DbValueComparer;

public class RecAggregation {

	public RecAggregation() {
	}

	public static Object[] mapCode(String string, String string2, String string3, boolean b, DbValueComparer dbValueComparer, boolean b2, boolean b3) {
		return null;
	}
}
