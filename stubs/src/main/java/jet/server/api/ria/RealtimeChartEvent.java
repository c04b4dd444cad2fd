// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.ria;

import java.util.Map;

public class RealtimeChartEvent extends ActionEvent {

	public RealtimeChartEvent() {
	}

	public String getChartInstanceName() {
		return null;
	}

	public Map getChartProperties() {
		return null;
	}

	public String[] getLCResources() {
		return null;
	}

	public String getResource() {
		return null;
	}
}
