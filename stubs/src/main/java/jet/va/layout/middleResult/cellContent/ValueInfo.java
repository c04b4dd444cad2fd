// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent;

import jet.connect.DbValue;

// A value a layout shows and the name of the field it is of.
public class ValueInfo {

	protected String qualifyName;

	protected DbValue value;

	public ValueInfo() {
	}

	public String getQualifyName() {
		return qualifyName;
	}

	public DbValue getRealValue() {
		return value;
	}
}
