// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.runtime.valuelist.item;

import jet.connect.DbValue;

// A value of a parameter's value list and the text shown for it.
public class ValueListItem {

	private DbValue value;

	private String show;

	public ValueListItem() {
	}

	public ValueListItem(DbValue value, String show) {
		this.value = value;
		this.show = show;
	}

	public String getNLSTranslation() {
		return null;
	}

	public String getShowValue() {
		return show;
	}

	public DbValue getValue() {
		return value;
	}
}
