package jet.dataservice.api.adapter;

import java.util.List;

public interface ValuesDataModel {

	public List getAvailableIndexs();

	public int[] getSqlTypeArra();

	public int getTotalCount();

	public List getUnAvailableValues();

	public List getValues();

	public List getValuesArra();
}
