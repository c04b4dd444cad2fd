// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import jet.universe.JetUQuery;
import jet.universe.psql.RptPsqlQuery;

public class UnionVerifier {

	public UnionVerifier() {
	}

	public static IntKeyHashtable getQueryInfo(RptPsqlQuery rptPsqlQuery) {
		return null;
	}

	public static boolean verify(IntKeyHashtable intKeyHashtable, String string, JetUQuery jetUQuery) {
		return false;
	}
}
