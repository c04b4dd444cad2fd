// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo.paragraph;

import java.util.List;

public class ParagraphObjInfo {

	public ParagraphObjInfo() {
	}

	public List getElementList() {
		return null;
	}

	public void setElementList(List<ReplaceInfo> list) {
	}
}
