// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import jet.connect.DbValue;
import jet.formula.ParamDesc;

public class LinkValueEntry {

	public LinkValueEntry() {
	}

	public ColumnAttributes getColumnAttributes() {
		return null;
	}

	public ParamDesc getParamDesc() {
		return null;
	}

	public DbValue getValue() {
		return null;
	}
}
