// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.security;

// What a user may do with the elements of a business view: every user may do all.
public class AccessController {

	public AccessController() {
	}

	public boolean hasPermission(String string, int i) {
		return true;
	}
}
