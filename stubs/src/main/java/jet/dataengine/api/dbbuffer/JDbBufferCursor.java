// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import java.sql.SQLException;

public class JDbBufferCursor {

	public JDbBufferCursor() {
	}

	public JRecord createRecord() {
		return null;
	}

	public Object getPosition() {
		return null;
	}

	public int isNoRecord() throws SQLException {
		return 0;
	}

	public boolean next() {
		return false;
	}

	public int size() {
		return 0;
	}
}
