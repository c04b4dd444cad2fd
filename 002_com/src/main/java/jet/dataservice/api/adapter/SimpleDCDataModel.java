package jet.dataservice.api.adapter;

import java.util.List;

public interface SimpleDCDataModel {

	public List getDetailMetas();

	public List getDetailRecords();
}
