// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

public class LoadUserDataSourceException extends RuntimeException {

	public LoadUserDataSourceException() {
	}

	public LoadUserDataSourceException(int i, Object object) {
	}
}
