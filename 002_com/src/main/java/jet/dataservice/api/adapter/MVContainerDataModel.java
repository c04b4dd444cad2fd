package jet.dataservice.api.adapter;

import java.util.List;

public interface MVContainerDataModel {
	public List getData();

	public List getMetaData();
}
