// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;

public class SpecialFields {

	public SpecialFields() {
	}

	public void setModifiedDate(DbDate dbDate) {
	}

	public void setModifiedTime(DbTime dbTime) {
	}

	public void setUserName(DbChar dbChar) {
	}
}
