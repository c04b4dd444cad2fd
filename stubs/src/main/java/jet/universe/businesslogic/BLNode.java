// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.universe.JetUFormula;
import jet.universe.businesslogic.impl.BusinessLogic;

/**
 * Each default returns null, or 0 for getElementType and getRoleType, so implementers get these
 * unless they override.
 */
public interface BLNode {


	public default String getAggFunction() {
		return null;
	}

	public default BLNode[] getBLChildren() {
		return null;
	}

	public default BLContainer getBLParent() {
		return null;
	}

	public default String getBLQualifyName() {
		return null;
	}

	public default BusinessLogic getBusinessLogic() {
		return null;
	}

	public default String getDisplayName() {
		return null;
	}

	public default int getElementType() {
		return 0;
	}

	public default JetUFormula getJetUFormula() {
		return null;
	}

	public default String getMappingName() {
		return null;
	}

	public default String getName() {
		return null;
	}

	public default <R> R getQualifyDisplayName() {
		return null;
	}

	public default <R> R getQualifyName() {
		return null;
	}

	public default String getRefMappingName() {
		return null;
	}

	public default int getRoleType() {
		return 0;
	}

	public default JUnifiedBusinessView getUbv() {
		return null;
	}
}
