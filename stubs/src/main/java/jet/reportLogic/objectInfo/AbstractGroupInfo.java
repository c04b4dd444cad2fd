// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Vector;

public class AbstractGroupInfo extends GroupInfo {

	public AbstractGroupInfo() {
	}

	// A group on a field, sorted by the sort type given.
	public AbstractGroupInfo(String field, int sortType) {
		super(field, null, sortType);
	}

	public Vector getSortInfos() {
		return (Vector) super.getSortInfos();
	}

}
