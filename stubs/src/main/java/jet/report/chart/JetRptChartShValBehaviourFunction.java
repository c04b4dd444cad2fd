// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.chart;

import java.util.List;

public class JetRptChartShValBehaviourFunction {

	public JetRptChartShValBehaviourFunction() {
	}

	public List getEventToActionItemAsList() {
		return null;
	}

	public ShowValueModeProperty getShowValueModeProperty() {
		return null;
	}
}
