// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.mongo;

import java.sql.ResultSet;
import java.util.ArrayList;
import toolkit.db.api.AggregationInfo;
import toolkit.db.api.ColumnInfo;
import toolkit.db.api.ConnectionInfo;
import toolkit.db.api.GroupInfo;
import toolkit.db.api.TableInfo;

public class MongoQuery {

	public MongoQuery() {
	}

	public void close() {
	}

	public ResultSet getResultSet() {
		return null;
	}

	public void setConnection(ConnectionInfo connectionInfo) {
	}

	public void setDistinct(boolean b) {
	}

	public void setGroupAggs(ArrayList<AggregationInfo> arrayList) {
	}

	public void setGroupBys(ArrayList<GroupInfo> arrayList) {
	}

	public void setProjections(ArrayList<ColumnInfo> arrayList) {
	}

	public void setSorts(ArrayList<GroupInfo> arrayList) {
	}

	public void setTables(ArrayList<TableInfo> arrayList) {
	}

	public void setWhere(String string) {
	}
}
