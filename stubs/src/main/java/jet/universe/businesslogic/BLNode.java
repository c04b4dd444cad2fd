// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.universe.JetUFormula;
import jet.universe.businesslogic.impl.BusinessLogic;

public class BLNode {

	public BLNode() {
	}

	public String getAggFunction() {
		return null;
	}

	public BLNode[] getBLChildren() {
		return null;
	}

	public BLContainer getBLParent() {
		return null;
	}

	public String getBLQualifyName() {
		return null;
	}

	public BusinessLogic getBusinessLogic() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public int getElementType() {
		return 0;
	}

	public JetUFormula getJetUFormula() {
		return null;
	}

	public String getMappingName() {
		return null;
	}

	public String getName() {
		return null;
	}

	public <R> R getQualifyDisplayName() {
		return null;
	}

	public <R> R getQualifyName() {
		return null;
	}

	public String getRefMappingName() {
		return null;
	}

	public int getRoleType() {
		return 0;
	}

	public JUnifiedBusinessView getUbv() {
		return null;
	}
}
