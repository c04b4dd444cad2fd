// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import jet.dataengine.api.dbbuffer.JDbBufferData;

public class CrosstabDataModelImpl {

	public CrosstabDataModelImpl() {
	}

	public JDbBufferData getValueList(String string, boolean b) {
		return null;
	}
}
