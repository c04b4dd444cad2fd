// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class SQLNameAnalyser {

	public SQLNameAnalyser() {
	}

	public void getSQLMapInfo(SQLMapInfo sQLMapInfo, ParameterInfo[] parameterInfos) {
	}
}
