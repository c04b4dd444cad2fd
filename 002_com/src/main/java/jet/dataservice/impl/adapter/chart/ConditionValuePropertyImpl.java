/*
 * Names one property that a condition sets, with its value as unit text and three Object values
 * for how it changes. Only the name and the unit text can be read back here.
 */
package jet.dataservice.impl.adapter.chart;

import jet.dataservice.api.adapter.chart.ConditionValueProperty;

/**
 * A property a condition sets, as the server side fills it.
 */
public class ConditionValuePropertyImpl implements ConditionValueProperty {
	private String propertyName;
	private String unitStringValue;
	/**
	 * The three change values are typed Object, so whatever the caller passes is kept as it is,
	 * null included.
	 */
	private Object changeByObject;
	private Object changeByOther;
	private Object changeByType;

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getUnitStringValue() {
		return unitStringValue;
	}

	public void setUnitStringValue(String unitStringValue) {
		this.unitStringValue = unitStringValue;
	}

	public void setChangeByObject(Object changeByObject) {
		this.changeByObject = changeByObject;
	}

	public void setChangeByOther(Object changeByOther) {
		this.changeByOther = changeByOther;
	}

	public void setChangeByType(Object changeByType) {
		this.changeByType = changeByType;
	}
}
