/*
 * The condition comes back as a plain Object, typed only by the engine that built it; isQuery
 * answers a flag of the item.
 */
package jet.dataservice.api.adapter.chart;

import java.util.List;

/**
 * One condition of a ConditionValueObject: the condition (an expression of the engine), its text,
 * the properties it sets and the instance name of the item.
 */
public interface ConditionValueItem {
	public Object getCondition();

	public List getControlledProperties();

	public String getExpressionStr();

	public String getInstance();

	public boolean isQuery();
}
