// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.dsdriver;

public class UDSDriverFormatException extends RuntimeException {

	public UDSDriverFormatException() {
	}
}
