/*
 * Each property pairs a name with its unit string value.
 */
package jet.dataservice.api.adapter.chart;

/**
 * A property a condition sets, by name, with its value as text.
 */
public interface ConditionValueProperty {
	public String getPropertyName();

	public String getUnitStringValue();
}
