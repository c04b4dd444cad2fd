// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import jet.controls.JetObject;
import jet.universe.businesslogic.MemberSecurityEntry;

public class BusinessLogic extends JetObject implements jet.universe.businesslogic.JBusinessLogic {

	public BusinessLogic() {
	}

	public MemberSecurityEntry getMemberSecurityEntry() {
		return null;
	}

	public void initAfterLoad() {
	}

	public void setDisplayName(String string) {
	}
}
