// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import java.util.List;
import jet.dataservice.api.adapter.ValuesDataModel;

public class ValuesDataModelImpl implements ValuesDataModel {

	public ValuesDataModelImpl() {
	}

	public void setAvailableIndexs(List list) {
	}

	public void setIndex(int i) {
	}

	public void setSqlTypeArra(int[] is) {
	}

	public void setTotalCount(int i) {
	}

	public void setValues(List list) {
	}

	public void setValuesArra(List list) {
	}
}
