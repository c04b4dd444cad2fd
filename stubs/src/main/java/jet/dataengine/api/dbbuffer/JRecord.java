// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import jet.connect.DbValue;

public class JRecord {

	public JRecord() {
	}

	public DbValue getCell(Object object) {
		return null;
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
	}

	public void refresh(boolean b) {
	}

	public void setPosition(int i) {
	}

	public void setRecordIndex(Object object) {
	}

	public int size() {
		return 0;
	}
}
