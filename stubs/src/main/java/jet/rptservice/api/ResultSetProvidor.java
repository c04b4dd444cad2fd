// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.sql.ResultSet;

public interface ResultSetProvidor {

	default void close() {
	}

	default String[][] getBindInfo() {
		return null;
	}

	default ResultSet getResultSet() {
		return null;
	}
}
