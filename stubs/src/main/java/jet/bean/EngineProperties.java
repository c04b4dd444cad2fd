// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.resstore.ResourceStore;

public class EngineProperties {

	public EngineProperties() {
	}

	public EngineProperties(String string, String string2, String string3, JdbcDriversConfig jdbcDriversConfig, boolean b) {
	}

	public void setResourceStore(ResourceStore resourceStore) {
	}
}
