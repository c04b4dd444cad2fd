// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public class RSDBurstingProvidor {

	public RSDBurstingProvidor() {
	}
}
