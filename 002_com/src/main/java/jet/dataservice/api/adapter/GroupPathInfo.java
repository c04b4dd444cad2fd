package jet.dataservice.api.adapter;

public interface GroupPathInfo {

	public int getDimension();

	public int getGroupNumber();
}
