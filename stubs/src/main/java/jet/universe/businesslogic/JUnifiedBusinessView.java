// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.universe.JetUQuery;

public class JUnifiedBusinessView extends CategoryInfo implements JBusinessLogic {

	public JUnifiedBusinessView() {
	}

	public JUnifiedBusinessView copy() {
		return null;
	}

	public BLNode getByDisplayName(String string) {
		return null;
	}

	public HierarchyInfo[] getHierarchies(String string) {
		return null;
	}

	public MemberSecurityEntry getMemberSecurityEntry() {
		return null;
	}

	public jet.universe.JetUDemandQuery getQuery() {
		return null;
	}
}
