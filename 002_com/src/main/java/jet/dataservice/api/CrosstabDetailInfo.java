// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api;

public class CrosstabDetailInfo extends GoDetailInfo {

	public CrosstabDetailInfo() {
	}

	public CrosstabDetailInfo(int i, int i2) {
	}
}
