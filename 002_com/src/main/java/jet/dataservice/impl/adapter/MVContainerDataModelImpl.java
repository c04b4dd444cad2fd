// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import java.util.List;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.MVContainerDataModel;

public class MVContainerDataModelImpl extends MVContainerDataModel implements DataFragment {

	public MVContainerDataModelImpl() {
	}

	public void addRecord(WRecordImpl wRecordImpl) {
	}

	public void setMetaData(List list) {
	}
}
