// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.Properties;

public interface AdapterInfo {

	default String getAdapterType() {
		return null;
	}

	default Object getDataContainerInfo() {
		return null;
	}

	default Properties getProperties() {
		return null;
	}

	default String getProperty(String string) {
		return null;
	}
}
