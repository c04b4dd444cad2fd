// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.crosstabdata;

import java.util.List;

public class CrosstabDataResult {

	public CrosstabDataResult() {
	}

	public Object getHdrSqlTypes() {
		return null;
	}

	public Object getObject(int i) {
		return null;
	}

	public List getOrdinateEdge() {
		return null;
	}
}
