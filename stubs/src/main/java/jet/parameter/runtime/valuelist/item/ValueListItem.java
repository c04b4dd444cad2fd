// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.runtime.valuelist.item;

import jet.connect.DbValue;

public class ValueListItem {

	public ValueListItem() {
	}

	public String getNLSTranslation() {
		return null;
	}

	public String getShowValue() {
		return null;
	}

	public DbValue getValue() {
		return null;
	}
}
