// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.jrserver;

import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;

public class ConfigService {

	public ConfigService() {
	}

	public ConfigurationPrecisionMapping getConfigurationPrecisionMapping() {
		return null;
	}
}
