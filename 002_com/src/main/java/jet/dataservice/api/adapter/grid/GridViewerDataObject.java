package jet.dataservice.api.adapter.grid;

import jet.dataservice.api.adapter.WDbValue;

public interface GridViewerDataObject {

	public void setValue(WDbValue value);
}
