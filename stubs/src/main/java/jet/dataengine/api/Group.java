// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api;

import java.util.Vector;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupModel;

/**
 * Every method returns null, zero or false, or does nothing, ignoring its arguments.
 */
public class Group {

	public Group() {
	}

	public JRecord[] allRecords() {
		return null;
	}

	public JRecord fetchRecord() {
		return null;
	}

	public int getBranchIdx() {
		return 0;
	}

	public Vector getChildren() {
		return null;
	}

	public DbBuffer getDbBuffer() {
		return null;
	}

	public Object getGroupByName() {
		return null;
	}

	public GroupLevelValue getGroupLevelValue(String string) {
		return null;
	}

	public GroupModel getGroupModel() {
		return null;
	}

	public Object getGroupName() {
		return null;
	}

	public Object getGroupValue() {
		return null;
	}

	public Group getParent() {
		return null;
	}

	public Vector getSiblings() {
		return null;
	}

	public Vector getSubgroups() {
		return null;
	}

	public int groupNumber() {
		return 0;
	}

	public boolean isAvail() {
		return false;
	}

	public boolean isNoRecord() {
		return false;
	}

	public Group peek(int[][] is, boolean b) {
		return null;
	}

	public boolean peekFirstAvailRecord(JRecord jRecord) {
		return false;
	}

	public void setCursor(int i) {
	}

	public void waitWholeReady() {
	}
}
