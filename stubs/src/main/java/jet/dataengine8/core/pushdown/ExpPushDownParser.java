// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.pushdown;

import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUSupportInfo;

public class ExpPushDownParser {

	public ExpPushDownParser() {
	}

	public static String buildServerAnd(String string, String string2, JetUJDBCConnection jetUJDBCConnection) {
		return null;
	}

	public static ExpPushDownParser getInstance(IExpression iExpression, ResourceContainer resourceContainer, JRdbConnection jRdbConnection, JetUSupportInfo jetUSupportInfo) {
		return null;
	}

	public String getSQLConditionString() {
		return null;
	}
}
