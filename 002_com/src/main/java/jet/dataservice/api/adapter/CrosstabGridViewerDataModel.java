package jet.dataservice.api.adapter;

public interface CrosstabGridViewerDataModel {

	public void setMaxRecord(WRecord wRecord);

	public void setMinRecord(WRecord wRecord);
}
