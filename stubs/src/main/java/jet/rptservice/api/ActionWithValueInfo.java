// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.List;

public interface ActionWithValueInfo {

	default List getAvailableValues() {
		return null;
	}

	default String getObjectName() {
		return null;
	}
}
