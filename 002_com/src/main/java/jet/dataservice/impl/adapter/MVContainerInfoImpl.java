// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import java.util.List;
import jet.dataservice.api.adapter.MVContainerInfo;

public class MVContainerInfoImpl extends MVContainerInfo {

	public MVContainerInfoImpl() {
	}

	public void setMetaData(List list) {
	}
}
