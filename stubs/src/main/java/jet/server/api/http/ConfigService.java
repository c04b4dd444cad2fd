// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.api.http;

import jet.server.api.admin.cfg.ConfigurationAdhocUpload;
import jet.server.api.admin.cfg.ConfigurationGeoMap;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;

public class ConfigService {

	private final ConfigurationAdhocUpload adhocUpload = new ConfigurationAdhocUpload();
	private final ConfigurationGeoMap geoMap = new ConfigurationGeoMap();

	public ConfigService() {
	}

	public ConfigurationAdhocUpload getConfigurationAdhocUpload() {
		return adhocUpload;
	}

	public ConfigurationGeoMap getConfigurationGeoMap() {
		return geoMap;
	}

	// The precision of each export format: the server's default for all.
	public ConfigurationPrecisionMapping getConfigurationPrecisionMapping() {
		return new ConfigurationPrecisionMapping();
	}
}
