// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

public class JRUserDataSourceException extends RuntimeException {

	public JRUserDataSourceException() {
	}

	public JRUserDataSourceException(String string) {
	}
}
