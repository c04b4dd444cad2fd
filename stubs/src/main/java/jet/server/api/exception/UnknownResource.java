// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.exception;

public class UnknownResource extends RuntimeException {

	public UnknownResource() {
	}

	public UnknownResource(String path) {
		super("The resource " + path + " is unknown.");
	}
}
