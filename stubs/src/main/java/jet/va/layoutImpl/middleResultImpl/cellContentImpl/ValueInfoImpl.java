// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl;

import jet.connect.DbValue;
import jet.va.layout.middleResult.cellContent.ValueInfo;

public class ValueInfoImpl extends ValueInfo {

	public ValueInfoImpl() {
	}

	public void setQualifyName(String string) {
		qualifyName = string;
	}

	public void setValue(DbValue dbValue) {
		value = dbValue;
	}
}
