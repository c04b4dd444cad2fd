// Stand-in for a class of the missing report engine, written from its callers.
// A field of a filter control's entry: the query info and the element it filters on; the engine names
// the element's column of the rows when the report runs.
package jet.reportLogic.objectInfo.osf;

import jet.controls.QueryInfoImpl;
import jet.icontrols.QueryInfo;

public class OSFFieldInfo extends jet.ireport.osf.OSFField {

	private QueryInfoImpl query;

	private String field, runtime;

	public OSFFieldInfo() {
	}

	public OSFFieldInfo(QueryInfoImpl queryInfoImpl, String string, String string2, String string3) {
		query = queryInfoImpl;
		field = string;
	}

	public String getFieldName() {
		return field;
	}

	public QueryInfo getQueryInfo() {
		return query;
	}

	public String getRuntimeColumnName() {
		return runtime;
	}

	public void setRuntimeColumnName(String string) {
		runtime = string;
	}
}
