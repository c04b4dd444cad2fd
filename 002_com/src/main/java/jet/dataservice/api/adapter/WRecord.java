// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public interface WRecord {

	default WDbValue getCell(int i) {
		return null;
	}

	default int getPosInParentGroup() {
		return 0;
	}

	default int getRecordIndex() {
		return 0;
	}

	default List getValues() {
		return null;
	}
}
