// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.admin.cfg;

public class ConfigurationGeoMap {

	public ConfigurationGeoMap() {
	}

	public Object getMapServiceAddresses(int i, ConfigurationGeoMap.MapServicePolicy mapServicePolicy) {
		return null;
	}

	public ConfigurationGeoMap.MapServicePolicy getMapServicePolicy() {
		return null;
	}

	public Object getMapServiceProperties(int i) {
		return null;
	}

	public static class MapServicePolicy {

		public MapServicePolicy() {
		}
	}
}
