// Stand-in for a class of the missing report engine, written from its callers.
package jet.exception;

public class FormulaSyntaxErrorException extends RuntimeException {

	public FormulaSyntaxErrorException() {
	}

	public String getName() {
		return null;
	}
}
