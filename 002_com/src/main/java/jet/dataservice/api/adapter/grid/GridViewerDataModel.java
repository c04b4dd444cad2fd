// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.grid;

import java.util.List;

public interface GridViewerDataModel {

	default List getCells() {
		return null;
	}

	default List getLeafCells() {
		return null;
	}
}
