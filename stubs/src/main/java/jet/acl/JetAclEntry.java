// Stand-in for a class of the missing report engine, written from its callers.
package jet.acl;

import java.util.Vector;

public class JetAclEntry {

	public JetAclEntry() {
	}

	public Vector getPermissions() {
		return null;
	}
}
