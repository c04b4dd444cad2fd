// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl;

import jet.connect.DbValue;

public class ValueInfoImpl {

	public ValueInfoImpl() {
	}

	public void setQualifyName(String string) {
	}

	public void setValue(DbValue dbValue) {
	}
}
