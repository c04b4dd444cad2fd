// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.cs.jacl.SecurityData;

public class MemberSecurityEntry {

	public MemberSecurityEntry() {
	}

	public boolean checkPermission_visible(SecurityData securityData, String string, Object object, MemberSecurityEntry memberSecurityEntry) {
		return false;
	}
}
