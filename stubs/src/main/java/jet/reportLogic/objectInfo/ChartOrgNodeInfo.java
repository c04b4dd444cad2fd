// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;
import jet.reportLogic.objectInfo.paragraph.ParagraphObjInfo;

public class ChartOrgNodeInfo {

	public ChartOrgNodeInfo() {
	}

	public ChartOrgNodeInfo(String string, String string2) {
	}

	public void setParagraphInfoList(List<ParagraphObjInfo> list) {
	}

	public void setPropertyValue(String string, int i, String string2) {
	}
}
