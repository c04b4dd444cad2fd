// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.ResultSet;

public interface JRUserDataSource {

	ResultSet getResultSet(String string) throws JRUserDataSourceException;

	void releaseResultSet() throws JRUserDataSourceException;
}
