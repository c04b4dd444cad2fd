// Stand-in for a class of the missing report engine, written from its callers.
package jet.convertrpt;

public class ConvertException extends RuntimeException {

	public ConvertException() {
	}
}
