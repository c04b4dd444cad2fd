// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.group;

import com.mirevo.resstore.ResourceStore;
import java.util.List;
import jet.connect.DbValue;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;

public class GroupTool {

	public GroupTool() {
	}

	public static JDbBufferData getAggList(Group group, String string, String string2, boolean b, ResourceStore resourceStore) {
		return null;
	}

	public static DbValue[] getAggMaxMinValue(Group group, String string, String string2, boolean b) {
		return null;
	}

	public static DbValue[] getBottomNValues(int i, String string, Object object) {
		return null;
	}

	public static JDbBufferData getDimList(Group group, List list, boolean b, ResourceStore resourceStore) {
		return null;
	}

	public static Group getGroupBeforeFilter(Group group) {
		return null;
	}

	public static DbValue[] getTopNValues(int i, String string, Object object) {
		return null;
	}

	public static JDbBufferData getValueList(Group group, String string, boolean b, ResourceStore resourceStore) {
		return null;
	}
}
