// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter.chart;

import jet.dataservice.api.adapter.chart.ConditionValueProperty;

public class ConditionValueObjectImpl {

	public ConditionValueObjectImpl() {
	}

	public void addDefaultProp(ConditionValueProperty conditionValueProperty) {
	}

	public void addItem(ConditionValueItemImpl conditionValueItemImpl) {
	}

	public void setAVGValueConstant(double d) {
	}

	public void setFillType(int i) {
	}

	public void setGraphType(Object object) {
	}

	public void setInstance(String string) {
	}

	public void setShowValueIndex(int i) {
	}

	public void setUsePercentage(boolean b) {
	}

	public void setValueType(int i) {
	}
}
