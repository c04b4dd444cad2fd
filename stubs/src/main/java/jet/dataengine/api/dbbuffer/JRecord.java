// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import jet.connect.DbValue;

// A record of a buffer at a position (from 1); refresh reads the record at the position.
public class JRecord {

	private JDbBufferData data;

	private int position;

	private DbValue[] cells;

	public JRecord() {
	}

	JRecord(JDbBufferData data) {
		this.data = data;
	}

	// The cell of a column, given by its index or its name.
	public DbValue getCell(Object object) {
		int i = object instanceof Number ? ((Number) object).intValue() : data.getRecordModel().indexOf(String.valueOf(object));
		return cells == null || i < 0 ? null : cells[i];
	}

	public DependCursor getDependCursor() {
		return null;
	}

	public Object getPosition() {
		return null;
	}

	public int getRecordIndex() {
		return 0;
	}

	public void refresh() {
		cells = data.records().get(position - 1);
	}

	public void refresh(boolean b) {
		refresh();
	}

	public void setPosition(int i) {
		position = i;
	}

	public void setRecordIndex(Object object) {
	}

	public int size() {
		return 0;
	}
}
