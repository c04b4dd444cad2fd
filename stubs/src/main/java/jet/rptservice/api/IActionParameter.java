// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.Hashtable;

public interface IActionParameter {

	default int getOp() {
		return 0;
	}

	default Hashtable getParams() {
		return null;
	}
}
