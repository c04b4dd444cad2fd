// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class SubLinkError extends RuntimeException {

	public SubLinkError() {
	}

	public SubLinkError(String string) {
	}
}
