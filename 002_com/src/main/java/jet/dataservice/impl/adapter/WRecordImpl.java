/*
 * Builds a record by appending cells, creating its value list on first use. A missing list counts
 * as empty for size and clear.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.WDbValue;

/**
 * A record as the server side builds it, cell by cell.
 */
public class WRecordImpl extends com.mirevo.web.modules.component.client.data.WRecordImpl {

	public void addCell(WDbValue cell) {
		if (getValues() == null)
			setValues(new ArrayList());
		getValues().add(cell);
	}

	public void setCell(int index, WDbValue cell) {
		// List.set only replaces an existing cell and does not grow the list. The list must
		// already exist, and index must be below size().
		getValues().set(index, cell);
	}

	public int size() {
		return getValues() == null ? 0 : getValues().size();
	}

	public void clear() {
		if (getValues() != null)
			getValues().clear();
	}
}
