// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.runtime.valuelist.item;

import jet.connect.DbValue;

public class ValueListItem {

	private String show;

	private DbValue value;

	public ValueListItem() {
	}

	// A value to choose and the text it shows.
	public ValueListItem(String show, DbValue value) {
		this.show = show;
		this.value = value;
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
