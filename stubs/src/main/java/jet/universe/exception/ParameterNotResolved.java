// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class ParameterNotResolved extends RuntimeException {

	public ParameterNotResolved() {
	}

	public ParameterNotResolved(Object object) {
	}
}
