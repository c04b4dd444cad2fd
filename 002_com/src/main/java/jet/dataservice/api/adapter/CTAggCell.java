// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public interface CTAggCell {

	default List getAggFields() {
		return null;
	}

	default int getXDepth() {
		return 0;
	}

	default int getYDepth() {
		return 0;
	}

	default boolean isColumnTotal() {
		return false;
	}

	default boolean isRowTotal() {
		return false;
	}

	default boolean isTotal() {
		return false;
	}
}
