// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.querybuilder.info;

import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import jet.universe.JetUField;

public class NamingTools {

	public NamingTools() {
	}

	public static String getDSName(RdbConnection rdbConnection, JetUField jetUField) {
		return null;
	}
}
