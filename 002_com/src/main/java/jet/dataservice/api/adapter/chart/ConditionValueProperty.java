// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.chart;

public class ConditionValueProperty {

	public ConditionValueProperty() {
	}

	public Object getPropertyName() {
		return null;
	}

	public String getUnitStringValue() {
		return null;
	}
}
