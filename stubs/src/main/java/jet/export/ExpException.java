// Stand-in for a class of the missing report engine, written from its callers.
package jet.export;

public class ExpException extends RuntimeException {

	public ExpException() {
	}
}
