// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;

public class WGroupImpl implements WGroup {

	public WGroupImpl() {
	}

	public void addSubGroup(WGroupImpl wGroupImpl) {
	}

	public void setGroupName(WDbValue wDbValue) {
	}

	public void setGroupRecord(WRecordImpl wRecordImpl) {
	}
}
