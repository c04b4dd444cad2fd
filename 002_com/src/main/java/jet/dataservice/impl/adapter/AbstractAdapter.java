// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import jet.dataengine.api.DSException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;

public class AbstractAdapter {

	public AbstractAdapter() {
	}

	public void afterExtract(AdapterInfo adapterInfo) {
	}

	public void beforeExtract(AdapterInfo adapterInfo) {
	}

	public DataFragment buildDummyData(AdapterInfo adapterInfo) {
		return null;
	}

	public DataFragment extract(Object object, AdapterInfo adapterInfo) throws DSException {
		return null;
	}
}
