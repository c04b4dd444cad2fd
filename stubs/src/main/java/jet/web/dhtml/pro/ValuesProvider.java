// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.pro;

import java.util.List;
import java.util.Map;

public interface ValuesProvider {

	default Map getValidResourceTree() {
		return null;
	}

	default long getValues(List list, int i, int i2) {
		return 0;
	}
}
