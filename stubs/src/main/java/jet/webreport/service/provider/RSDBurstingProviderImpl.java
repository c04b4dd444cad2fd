// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service.provider;

public class RSDBurstingProviderImpl {

	public RSDBurstingProviderImpl() {
	}
}
