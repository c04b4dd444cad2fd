// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.universe.JetUQuery;
import jet.universe.businesslogic.MemberSecurityEntry;

/** The business logic of a query: its top folder, a child of the query, named by its display name. */
public class BusinessLogic extends Category implements jet.universe.businesslogic.JBusinessLogic {

	public BusinessLogic() {
	}

	public BusinessLogic getBusinessLogic() {
		return this;
	}

	public MemberSecurityEntry getMemberSecurityEntry() {
		return null;
	}

	public String getQualifyDisplayName() {
		return getDisplayName();
	}

	/** The query it belongs to. */
	public JetUQuery getQuery() {
		return getParent() instanceof JetUQuery ? (JetUQuery) getParent() : null;
	}

	public void initAfterLoad() {
	}

	public void setDisplayName(String string) {
		displayName.set(string);
	}
}
