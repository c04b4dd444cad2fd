// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.connect.DbDateTime;

public class Functions {

	public Functions() {
	}

	public static int[] getSpecFuncForType(int i) {
		return null;
	}

	public static boolean isSupportSpecFunc(int i, Object object) {
		return false;
	}

	public DbDateTime specKeyDateTime(DbDateTime dbDateTime, SpecFormulaDateTime specFormulaDateTime) {
		return null;
	}
}
