// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.chart;

import java.util.List;
import jet.dataservice.api.adapter.WDbValue;

public class ChartValueObject {

	public ChartValueObject() {
	}

	public List getConditions() {
		return null;
	}

	public WDbValue getValue() {
		return null;
	}
}
