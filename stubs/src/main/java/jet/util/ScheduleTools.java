// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.HashMap;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.reportset.DataSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

public class ScheduleTools {

	public ScheduleTools() {
	}

	public static KeyDataSourceQuery getAvailableKeyDataSourceQuery(QueryInfo queryInfo, JetUUniverse jetUUniverse) {
		return null;
	}

	public static QueryInfo getAvailableQueryInfo(QueryInfo queryInfo, JetUUniverse jetUUniverse) {
		return queryInfo;
	}

	public static HashMap[] getDataMapping(NLSApplyParam nLSApplyParam, JetUUniverse jetUUniverse, QueryInfo queryInfo) {
		return null;
	}

	public static DataSet getRawQueryDataSet(IDataContainer iDataContainer) {
		return null;
	}

	public static void prepareDynamicQueryInfo(JDataSourceQuery jDataSourceQuery, JetUUniverse jetUUniverse, String string, String string2, Object object, IDynamicQueryInfo iDynamicQueryInfo) {
	}
}
