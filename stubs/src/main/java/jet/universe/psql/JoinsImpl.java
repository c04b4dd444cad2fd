// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import jet.connect.DbQuery;
import jet.dataengine8.core.queryengine.transform.AggInfos;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlJoin;
import toolkit.db.api.SQLMapInfo;

public class JoinsImpl {

	public JoinsImpl() {
	}

	public JoinsImpl(JetUUniverse jetUUniverse, String string, String string2, JetUJDBCConnection jetUJDBCConnection) {
	}

	public void addPsqlJoin(PsqlJoin psqlJoin) {
	}

	public void setAggInfos(AggInfos aggInfos) {
	}

	public void setDbQuery(DbQuery dbQuery) {
	}

	public void setSQLMapInfo(SQLMapInfo sQLMapInfo) {
	}

	public void setSupportInfo(String string, String string2, String string3) {
	}
}
