// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;
import jet.universe.businesslogic.MemberSecurityEntry;

public class BusinessLogic extends JetObject implements jet.universe.businesslogic.JBusinessLogic {

	public jet.controls.JetString displayName = new jet.controls.JetString(this, "DisplayName");

	public BusinessLogic() {
	}

	public String getDisplayName() {
		return displayName.get();
	}

	/** Named by its display name. */
	public String getResourceName() {
		return getDisplayName();
	}

	public MemberSecurityEntry getMemberSecurityEntry() {
		return null;
	}

	public void initAfterLoad() {
	}

	public void setDisplayName(String string) {
		displayName.set(string);
	}
}
