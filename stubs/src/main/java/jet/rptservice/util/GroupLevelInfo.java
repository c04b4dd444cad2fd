// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Vector;

public class GroupLevelInfo {

	public int groupType;

	public boolean keepOthers;

	public String othersName;

	public Vector specNames;

	public Vector specOpNum;

	public Vector specOperators;

	public Vector specOprands;

	public GroupLevelInfo() {
	}

	public GroupLevelInfo(Object object) {
	}
}
