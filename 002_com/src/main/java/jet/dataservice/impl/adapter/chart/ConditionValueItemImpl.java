/*
 * One condition of a chart value: the condition object, its expression text, the instance it
 * applies to, flags for query and percentage, and the properties added to it. The property list
 * grows only through addProperty, and getControlledProperties returns that same list, so callers
 * see each later addition.
 */
package jet.dataservice.impl.adapter.chart;

import java.util.ArrayList;
import java.util.List;
import jet.dataservice.api.adapter.chart.ConditionValueItem;
import jet.dataservice.api.adapter.chart.ConditionValueProperty;

/**
 * One condition of a chart value, as the server side fills it.
 */
public class ConditionValueItemImpl implements ConditionValueItem {
	/**
	 * Typed Object, so any condition value is taken as it is, null included.
	 */
	private Object condition;
	private String expressionStr;
	private String instance;
	private boolean query;
	private boolean usePercentage;
	/**
	 * Created with the object and never null, so addProperty works without any setter being called
	 * first.
	 */
	private List controlledProperties = new ArrayList();

	public Object getCondition() {
		return condition;
	}

	public void setCondition(Object condition) {
		this.condition = condition;
	}

	public String getExpressionStr() {
		return expressionStr;
	}

	public void setExpressionStr(String expressionStr) {
		this.expressionStr = expressionStr;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public boolean isQuery() {
		return query;
	}

	public void setQuery(boolean query) {
		this.query = query;
	}

	public void setUsePercentage(boolean usePercentage) {
		this.usePercentage = usePercentage;
	}

	public List getControlledProperties() {
		return controlledProperties;
	}

	public void addProperty(ConditionValueProperty property) {
		controlledProperties.add(property);
	}
}
