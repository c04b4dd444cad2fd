/*
 * Gives a column's listed values, the indexes of the available ones, the values that are not
 * available, a total count and the SQL types.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * The values of one column that a filter control lists.
 */
public interface ValuesDataModel {

	public List getAvailableIndexs();

	public int[] getSqlTypeArra();

	public int getTotalCount();

	public List getUnAvailableValues();

	public List getValues();

	public List getValuesArra();
}
