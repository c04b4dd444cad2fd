// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.chart;

import java.util.List;

public class ConditionValueItem {

	public ConditionValueItem() {
	}

	public Object getCondition() {
		return null;
	}

	public List getControlledProperties() {
		return null;
	}

	public Object getExpressionStr() {
		return null;
	}

	public <R> R getInstance() {
		return null;
	}

	public boolean isQuery() {
		return false;
	}
}
