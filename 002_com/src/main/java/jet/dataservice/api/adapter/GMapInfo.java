package jet.dataservice.api.adapter;

public interface GMapInfo {
	public String getDicName();
}
