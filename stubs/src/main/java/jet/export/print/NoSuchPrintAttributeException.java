// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.print;

public class NoSuchPrintAttributeException extends RuntimeException {

	public NoSuchPrintAttributeException() {
	}
}
