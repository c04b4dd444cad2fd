// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine.infocenter;

import java.util.Hashtable;

public class SortInfo extends Hashtable {

	public SortInfo() {
	}

	public Object getSortBy() {
		return null;
	}

	public boolean isAsc() {
		return false;
	}

	public boolean isValid() {
		return false;
	}
}
