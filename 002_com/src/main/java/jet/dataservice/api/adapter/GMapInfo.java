// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

public class GMapInfo {

	public GMapInfo() {
	}

	public String getDicName() {
		return null;
	}
}
