// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class CannotFindQuery extends RuntimeException {

	public CannotFindQuery() {
	}

	public CannotFindQuery(String string) {
	}
}
