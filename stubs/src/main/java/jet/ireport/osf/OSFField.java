// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.osf;

import jet.icontrols.QueryInfo;

public class OSFField {

	public OSFField() {
	}

	public String getFieldName() {
		return null;
	}

	public QueryInfo getQueryInfo() {
		return null;
	}

	public String getRuntimeColumnName() {
		return null;
	}

	public void setRuntimeColumnName(String string) {
	}
}
