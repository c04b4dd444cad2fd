// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.GMapInfo;

public class GMapInfoImpl extends GMapInfo {

	public GMapInfoImpl() {
	}

	public void setDicName(Object object) {
	}

	public void setGroupModel(WGroupModelImpl wGroupModelImpl) {
	}
}
