// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter.chart;

import jet.dataservice.api.adapter.chart.ConditionValueProperty;

public class ConditionValuePropertyImpl extends ConditionValueProperty {

	public ConditionValuePropertyImpl() {
	}

	public void setChangeByObject(Object object) {
	}

	public void setChangeByOther(Object object) {
	}

	public void setChangeByType(Object object) {
	}

	public void setPropertyName(String string) {
	}

	public void setUnitStringValue(Object object) {
	}
}
