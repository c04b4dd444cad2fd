// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic.impl;

import com.mirevo.web.beans.Property;

public class UpgradedUnifiedBusinessView extends UnifiedBusinessView {

	public Object oldBusinessName;

	public Property oldBusinessType;

	public Object oldQueryName;

	public UpgradedUnifiedBusinessView() {
	}
}
