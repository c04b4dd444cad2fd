package jet.dataservice.api.adapter;

public interface GMapDataModel {
	public GMapInfo getGMapInfo();
}
