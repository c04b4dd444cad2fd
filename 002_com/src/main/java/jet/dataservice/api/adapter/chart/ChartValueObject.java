/*
 * Pairs a chart value, given as a WDbValue, with the list of conditions it meets.
 */
package jet.dataservice.api.adapter.chart;

import java.util.List;
import jet.dataservice.api.adapter.WDbValue;

/**
 * A value of a chart with the conditions it meets.
 */
public interface ChartValueObject {
	public List getConditions();

	public WDbValue getValue();
}
