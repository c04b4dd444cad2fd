// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.Map;

public interface CTAggField {

	default Map getCFValues() {
		return null;
	}

	default int getId() {
		return 0;
	}

	default WDbValue getValue() {
		return null;
	}
}
