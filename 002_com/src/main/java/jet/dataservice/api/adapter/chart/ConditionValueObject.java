// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.chart;

import java.util.List;

public class ConditionValueObject {

	public ConditionValueObject() {
	}

	public List getAllItems() {
		return null;
	}

	public List getDefaultProperties() {
		return null;
	}

	public int getFillType() {
		return 0;
	}

	public List getFilteredItemNames() {
		return null;
	}

	public Object getGraphType() {
		return null;
	}

	public Object getInstance() {
		return null;
	}
}
