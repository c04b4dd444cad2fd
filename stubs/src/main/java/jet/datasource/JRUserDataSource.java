// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.ResultSet;

public interface JRUserDataSource {

	default ResultSet getResultSet(String string) throws JRUserDataSourceException {
		return null;
	}

	default void releaseResultSet() throws JRUserDataSourceException {
	}
}
