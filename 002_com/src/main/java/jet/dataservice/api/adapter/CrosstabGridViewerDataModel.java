package jet.dataservice.api.adapter;

public interface CrosstabGridViewerDataModel {

	public void setMaxRecord(WRecord record);

	public void setMinRecord(WRecord record);
}
