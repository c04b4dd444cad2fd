// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import com.mirevo.web.beans.Property;

public class UpgradedUnifiedBusinessView extends UnifiedBusinessView {

	public jet.controls.JetString oldBusinessName;

	public Property oldBusinessType;

	public jet.controls.JetString oldQueryName;

	public UpgradedUnifiedBusinessView() {
	}
}
