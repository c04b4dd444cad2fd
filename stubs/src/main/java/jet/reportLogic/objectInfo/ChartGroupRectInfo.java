// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;
import jet.reportLogic.objectInfo.paragraph.ParagraphObjInfo;

public class ChartGroupRectInfo extends AbstractGroupInfo {

	public ChartGroupRectInfo() {
	}

	public ChartGroupRectInfo(String string, Object object) {
	}

	public String getBLGroupBy() {
		return null;
	}

	public boolean getIsColorBy() {
		return false;
	}

	public List getParagraphInfoList() {
		return null;
	}

	public ChartGroupRectInfo getSubChartGroupRectInfo() {
		return null;
	}

	public void setIsColorBy(boolean b) {
	}

	public void setParagraphInfoList(List<ParagraphObjInfo> list) {
	}

	public void setSubChartGroupRectInfo(ChartGroupRectInfo chartGroupRectInfo) {
	}
}
