// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class FldNotFoundInQuery extends RuntimeException {

	public FldNotFoundInQuery() {
	}

	public FldNotFoundInQuery(String string, String string2) {
	}
}
