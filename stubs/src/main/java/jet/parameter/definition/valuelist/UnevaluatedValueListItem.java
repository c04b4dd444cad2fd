// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.definition.valuelist;

import java.util.Date;

public class UnevaluatedValueListItem {

	public UnevaluatedValueListItem() {
	}

	public UnevaluatedValueListItem(String string) {
	}

	public UnevaluatedValueListItem(String string, boolean b, String string2, Date date) {
	}
}
