// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import toolkit.db.DbTools;

public class DSParameterField extends DSField {

	public DSParameterField() {
	}

	public DbTools getSelectedValues() {
		return null;
	}

	public Object getTimeZone() {
		return null;
	}

	public String getUserFormat() {
		return null;
	}

	public boolean isAllowTypeIn() {
		return false;
	}
}
