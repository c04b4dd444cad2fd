/*
 * Collects the conditions of one chart value and its default properties, with fill, graph and
 * value settings kept as plain ints. Both lists start empty and grow only through addItem and
 * addDefaultProp. Their getters return the lists themselves, so callers see every later addition
 * and can change them too.
 */
package jet.dataservice.impl.adapter.chart;

import java.util.ArrayList;
import java.util.List;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.api.adapter.chart.ConditionValueProperty;

/**
 * The conditional colors of a chart value, as the server side fills them.
 */
public class ConditionValueObjectImpl implements ConditionValueObject {
	/**
	 * addItem accepts only ConditionValueItemImpl, so everything added through it is of that
	 * class, even though the getter hands out a raw List.
	 */
	private List allItems = new ArrayList();
	private List defaultProperties = new ArrayList();
	private List filteredItemNames;
	/**
	 * fillType, graphType, showValueIndex and valueType are int codes stored without any range
	 * check.
	 */
	private int fillType;
	private int graphType;
	private String instance;
	private int showValueIndex;
	private int valueType;
	private double AVGValueConstant;
	private boolean usePercentage;

	public List getAllItems() {
		return allItems;
	}

	public List getDefaultProperties() {
		return defaultProperties;
	}

	public List getFilteredItemNames() {
		return filteredItemNames;
	}

	public int getFillType() {
		return fillType;
	}

	public void setFillType(int fillType) {
		this.fillType = fillType;
	}

	public int getGraphType() {
		return graphType;
	}

	public void setGraphType(int graphType) {
		this.graphType = graphType;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public void setShowValueIndex(int showValueIndex) {
		this.showValueIndex = showValueIndex;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public void setAVGValueConstant(double AVGValueConstant) {
		this.AVGValueConstant = AVGValueConstant;
	}

	public void setUsePercentage(boolean usePercentage) {
		this.usePercentage = usePercentage;
	}

	public void addItem(ConditionValueItemImpl item) {
		allItems.add(item);
	}

	public void addDefaultProp(ConditionValueProperty property) {
		defaultProperties.add(property);
	}
}
