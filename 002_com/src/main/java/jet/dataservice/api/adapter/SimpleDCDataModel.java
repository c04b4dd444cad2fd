// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public interface SimpleDCDataModel {

	default List getDetailMetas() {
		return null;
	}

	default List getDetailRecords() {
		return null;
	}
}
