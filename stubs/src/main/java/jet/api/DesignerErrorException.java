// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class DesignerErrorException extends RuntimeException {

	public DesignerErrorException() {
	}

	public DesignerErrorException(Object object) {
	}
}
