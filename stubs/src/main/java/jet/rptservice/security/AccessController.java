// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.security;

public class AccessController {

	public AccessController() {
	}

	public boolean hasPermission(String string, int i) {
		return false;
	}
}
