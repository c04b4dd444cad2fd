// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import java.sql.SQLException;

// A cursor over the records of a buffer.
public class JDbBufferCursor {

	private JDbBufferData data;

	public JDbBufferCursor() {
	}

	JDbBufferCursor(JDbBufferData data) {
		this.data = data;
	}

	public JRecord createRecord() {
		return new JRecord(data);
	}

	public Object getPosition() {
		return null;
	}

	// 2 when the buffer holds no record, else 0.
	public int isNoRecord() throws SQLException {
		return data.records().isEmpty() ? 2 : 0;
	}

	public boolean next() {
		return false;
	}

	public int size() {
		return data.records().size();
	}
}
