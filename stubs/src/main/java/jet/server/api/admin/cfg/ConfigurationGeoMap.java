// Stand-in for a class of the missing report engine, written from its callers.
// No map service is configured: the default policy, and no address or properties for any level.
package jet.server.api.admin.cfg;

public class ConfigurationGeoMap {

	public ConfigurationGeoMap() {
	}

	public Object getMapServiceAddresses(int i, ConfigurationGeoMap.MapServicePolicy mapServicePolicy) {
		return null;
	}

	public ConfigurationGeoMap.MapServicePolicy getMapServicePolicy() {
		return MapServicePolicy.DEFAULT;
	}

	public Object getMapServiceProperties(int i) {
		return null;
	}

	public enum MapServicePolicy {
		DEFAULT
	}
}
