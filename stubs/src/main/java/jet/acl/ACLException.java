// Stand-in for a class of the missing report engine, written from its callers.
package jet.acl;

public class ACLException extends RuntimeException {

	public ACLException() {
	}
}
