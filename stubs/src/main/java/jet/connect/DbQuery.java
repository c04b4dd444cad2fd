// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import com.mirevo.common.api.JdbcDriversConfig;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import jet.dataengine8.core.queryengine.transform.AggInfos;
import jet.universe.JetUQuery;
import jet.universe.psql.JoinsImpl;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.gui.JdbcDatabase;

public class DbQuery {

	public DbQuery() {
	}

	public DbQuery(JdbcDatabase jdbcDatabase, String string, String string2, String string3) {
	}

	public void appendTable(Object object) {
	}

	public void close() {
	}

	public Object getRS() {
		return null;
	}

	/**
	 * getResultSet runs no query and gives null in this stub, unlike the engine's class, which
	 * returns the result set of the query it builds.
	 */
	public ResultSet getResultSet() throws ClassNotFoundException, SQLException {
		return null;
	}

	public Object getSqlStatement() {
		return null;
	}

	public String getSqlStatement(boolean b) {
		return null;
	}

	public static String quotedWhenNeed(String string, String string2, String string3, String string4) {
		return null;
	}

	public void refresh() {
	}

	public void setAddtionWhereString(String string) {
	}

	public void setAggInfos(AggInfos aggInfos) {
	}

	public void setDbBufferInfo(int[] is) {
	}

	public void setDbCatalogName(Object object) {
	}

	public void setDistinct(boolean b) {
	}

	public void setFileQueryId() {
	}

	public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig) {
	}

	public void setJoinInfo(Vector vector) {
	}

	public void setJoinsIntf(JoinsImpl joinsImpl) {
	}

	public void setObjParams(Object object) {
	}

	public void setOrderByClause(String string) {
	}

	public void setQlfOpt(int i) {
	}

	public void setQuery(JetUQuery jetUQuery) {
	}

	public void setRawSqlStatement(String string) {
	}

	public void setRawWhereClause(String string) {
	}

	public void setSQLMapInfo(SQLMapInfo sQLMapInfo) {
	}

	public void setSqlStatement(Object object) {
	}

	public void setUnion(String string) {
	}

	public void setUserCreatedQuery(boolean b) {
	}

	public void setUserDefinedQueryStmt(String string) {
	}

	public void setWhereClause(String string) {
	}

	public void setWhereFilter(Object object) {
	}
}
