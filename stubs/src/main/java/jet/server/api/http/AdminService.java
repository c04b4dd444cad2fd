// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.api.http;

public class AdminService {

	private final ConfigService configService = new ConfigService();

	public AdminService() {
	}

	public ConfigService getConfigService() {
		return configService;
	}
}
