// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.osf;

import jet.icontrols.QueryInfo;

// A field an on-screen filter's entry filters on: its name and the data source, query or business
// view it comes from.
public class OSFField {

	private QueryInfo queryInfo;

	private String fieldName;

	public OSFField() {
	}

	protected OSFField(QueryInfo queryInfo, String fieldName) {
		this.queryInfo = queryInfo;
		this.fieldName = fieldName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public QueryInfo getQueryInfo() {
		return queryInfo;
	}

	public String getRuntimeColumnName() {
		return null;
	}

	public void setRuntimeColumnName(String string) {
	}
}
