// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import java.util.HashMap;
import java.util.Hashtable;
import jet.icontrols.QueryInfo;

public class RuntimeDataSourceInfo extends Hashtable {

	public RuntimeDataSourceInfo() {
	}

	public RuntimeDataSourceInfo(String string) {
	}

	public HashMap[] getDataMapping(QueryInfo queryInfo) {
		return null;
	}

	public boolean hasRuntimeQueryCollectionInfo(QueryInfo queryInfo) {
		return false;
	}

	public void setDataMapping(QueryInfo queryInfo, HashMap[] hashMaps) {
	}
}
