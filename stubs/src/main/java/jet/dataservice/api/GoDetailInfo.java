// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

public class GoDetailInfo {

	public GoDetailInfo() {
	}
}
