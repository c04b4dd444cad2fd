// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

public interface WGroup {

	default Map getAttributes() {
		return null;
	}

	default int getChidrenNumber() {
		return 0;
	}

	default List getDetailRecords() {
		return null;
	}

	default int getFirstPosInBlock() {
		return 0;
	}

	default int getGroupIndex() {
		return 0;
	}

	default WDbValue getGroupName() {
		return null;
	}

	default int[][] getGroupPath() {
		return null;
	}

	default GroupPathInfo getGroupPathInfo() {
		return null;
	}

	default WRecord getGroupRecord() {
		return null;
	}

	default int getLastPosInBlock() {
		return 0;
	}

	default List getSubGroups() {
		return null;
	}

	default boolean isLeafGroup() {
		return false;
	}

	default boolean isNoRecord() {
		return false;
	}
}
