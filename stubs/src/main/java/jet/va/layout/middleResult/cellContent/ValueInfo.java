// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent;

import jet.connect.DbValue;

public class ValueInfo {

	public ValueInfo() {
	}

	public String getQualifyName() {
		return null;
	}

	public DbValue getRealValue() {
		return null;
	}
}
