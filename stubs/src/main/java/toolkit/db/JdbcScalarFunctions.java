// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class JdbcScalarFunctions {

	public JdbcScalarFunctions() {
	}
}
