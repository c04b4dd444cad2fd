/*
 * getAllItems holds every item, and getFilteredItemNames lists item names separately. Graph type
 * and fill type are plain ints.
 */
package jet.dataservice.api.adapter.chart;

import java.util.List;

/**
 * The conditional colors of one value of a chart: its items (each a condition with the properties
 * it sets), the properties that apply when no item does, the graph and fill type, and the
 * instance name.
 */
public interface ConditionValueObject {
	public List getAllItems();

	public List getDefaultProperties();

	public int getFillType();

	public List getFilteredItemNames();

	public int getGraphType();

	public String getInstance();
}
