// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter.chart;

import jet.dataservice.api.adapter.chart.ConditionValueProperty;

public class ConditionValueItemImpl {

	public ConditionValueItemImpl() {
	}

	public void addProperty(ConditionValueProperty conditionValueProperty) {
	}

	public void setCondition(Object object) {
	}

	public void setExpressionStr(String string) {
	}

	public void setInstance(Object object) {
	}

	public void setQuery(boolean b) {
	}

	public void setUsePercentage(boolean b) {
	}
}
