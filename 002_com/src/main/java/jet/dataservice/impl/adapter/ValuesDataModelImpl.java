/*
 * Carries the values of one column for a filter control: the values, the indexes of those that can
 * be chosen, their SQL type codes and the total count. Every list and the int array is kept by
 * reference as set.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.ValuesDataModel;

/**
 * The values of one column that a filter control lists: the values from index on, the indexes of
 * those that are available, and the total count.
 */
public class ValuesDataModelImpl implements ValuesDataModel, DataFragment {
	/**
	 * A fixed version id for Java serialization. It only matters if one of the implemented
	 * interfaces is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private List availableIndexs;
	private List unAvailableValues;
	private List values;
	private List valuesArra;
	private int[] sqlTypeArra;
	/**
	 * The count of all values of the column, which can be larger than the number carried in values
	 * here.
	 */
	private int totalCount;
	/**
	 * The position the carried values start from among all of the column's values, set through
	 * setIndex.
	 */
	private int index;

	public List getAvailableIndexs() {
		return availableIndexs;
	}

	public void setAvailableIndexs(List availableIndexs) {
		this.availableIndexs = availableIndexs;
	}

	public List getUnAvailableValues() {
		return unAvailableValues;
	}

	public List getValues() {
		return values;
	}

	public void setValues(List values) {
		this.values = values;
	}

	public List getValuesArra() {
		return valuesArra;
	}

	public void setValuesArra(List valuesArra) {
		this.valuesArra = valuesArra;
	}

	public int[] getSqlTypeArra() {
		return sqlTypeArra;
	}

	public void setSqlTypeArra(int[] sqlTypeArra) {
		this.sqlTypeArra = sqlTypeArra;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
