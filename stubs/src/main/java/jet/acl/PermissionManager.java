// Stand-in for a class of the missing report engine, written from its callers.
package jet.acl;

import jet.cs.jacl.SecurityData;

public class PermissionManager {

	public PermissionManager() {
	}

	public PermissionManager(JetAcl jetAcl, Object object) {
	}

	public PermissionManager(JetAcl jetAcl, String string, SecurityData securityData) {
	}

	public JetPolicy getRLSPolicy() {
		return null;
	}
}
