// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

public interface CTHeaderCell {

	default Map getCFValues() {
		return null;
	}

	default List getChildHeaderCells() {
		return null;
	}

	default int getIndex() {
		return 0;
	}

	default WDbValue getValue() {
		return null;
	}

	default boolean isTotal() {
		return false;
	}
}
