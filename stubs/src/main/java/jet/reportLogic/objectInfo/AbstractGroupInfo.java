// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Vector;
import jet.report.specialFunc.SpecialFunction;

public class AbstractGroupInfo extends GroupInfo {

	public AbstractGroupInfo() {
	}

	public Vector getSortInfos() {
		return (Vector) super.getSortInfos();
	}

}
