// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.crd;

public class CRDManageException extends RuntimeException {

	public CRDManageException() {
	}
}
