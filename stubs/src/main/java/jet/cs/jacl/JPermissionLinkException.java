// Stand-in for a class of the missing report engine, written from its callers.
package jet.cs.jacl;

public class JPermissionLinkException extends RuntimeException {

	public JPermissionLinkException() {
	}
}
