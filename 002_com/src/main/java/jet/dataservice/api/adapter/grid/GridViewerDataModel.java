package jet.dataservice.api.adapter.grid;

import java.util.List;

public interface GridViewerDataModel {

	public List getCells();

	public List getLeafCells();
}
