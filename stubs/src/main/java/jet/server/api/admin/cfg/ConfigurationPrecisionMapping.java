// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.admin.cfg;

public class ConfigurationPrecisionMapping {

	public ConfigurationPrecisionMapping() {
	}

	public int getPrecision(int i) {
		return 0;
	}
}
