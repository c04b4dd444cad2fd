// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import java.util.List;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WRecord;

public class WRecordImpl implements WRecord {

	public WRecordImpl() {
	}

	public void addCell(WDbValue wDbValue) {
	}

	public void clear() {
	}

	public void setCell(int i, WDbValue wDbValue) {
	}

	public void setRecordIndex(Object object) {
	}

	public void setValues(List list) {
	}

	public int size() {
		return 0;
	}
}
