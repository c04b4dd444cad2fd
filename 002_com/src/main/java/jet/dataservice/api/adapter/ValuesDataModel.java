// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public interface ValuesDataModel {

	default List getAvailableIndexs() {
		return null;
	}

	default int[] getSqlTypeArra() {
		return null;
	}

	default int getTotalCount() {
		return 0;
	}

	default List getUnAvailableValues() {
		return null;
	}

	default List getValues() {
		return null;
	}

	default List getValuesArra() {
		return null;
	}
}
