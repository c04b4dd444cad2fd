// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public interface CTAggRow {

	default List getAggCells() {
		return null;
	}
}
