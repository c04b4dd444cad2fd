package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

public interface CTHeaderCell {

	public Map getCFValues();

	public List getChildHeaderCells();

	public int getIndex();

	public WDbValue getValue();

	public boolean isTotal();
}
