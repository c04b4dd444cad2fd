// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.SQLException;

public class JRUserDataSourceException extends SQLException {

	public JRUserDataSourceException() {
	}

	public JRUserDataSourceException(String string) {
		super(string);
	}
}
