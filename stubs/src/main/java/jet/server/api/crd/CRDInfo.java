// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.crd;

import java.util.Map;

public class CRDInfo {

	public CRDInfo() {
	}

	public Map getRuntimeParamValues() {
		return null;
	}

	public int getStatus() {
		return 0;
	}
}
