/*
 * Unchecked exception with a fixed message refusing report viewing on session-id mismatch.
 */
package jet.web.dhtml.exception;

public class InvalidSessionID extends RuntimeException {
	public InvalidSessionID() {
		super("As the specified sessionid is inconsistent with the current user's, you are forbidden to view the report.");
	}
}
