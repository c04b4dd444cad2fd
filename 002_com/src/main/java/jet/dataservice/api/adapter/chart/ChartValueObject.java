package jet.dataservice.api.adapter.chart;

import java.util.List;
import jet.dataservice.api.adapter.WDbValue;

public interface ChartValueObject {
	public List getConditions();

	public WDbValue getValue();
}
