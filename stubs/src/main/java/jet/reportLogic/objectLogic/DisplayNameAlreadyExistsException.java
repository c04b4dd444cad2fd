// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

public class DisplayNameAlreadyExistsException extends RuntimeException {

	public DisplayNameAlreadyExistsException() {
	}
}
