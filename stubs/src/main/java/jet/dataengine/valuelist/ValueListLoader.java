// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.valuelist;

import java.sql.SQLException;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;

public class ValueListLoader {

	public ValueListLoader() {
	}

	public DbBufferDataAdapterRelation loadValueList() throws SQLException {
		return null;
	}
}
