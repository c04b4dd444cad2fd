// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

public class GMapDataModel {

	public GMapDataModel() {
	}

	public GMapInfo getGMapInfo() {
		return null;
	}

	public void setNull(boolean b) {
	}

	public void setgMapinfo(GMapInfo gMapInfo) {
	}
}
