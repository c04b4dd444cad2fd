// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.HeaderInfo;

public class TableGroupInfo {

	public TableGroupInfo() {
	}

	public TableGroupInfo(String string, Object object, int i, int i2) {
	}

	public void addChild(Object object) {
	}

	public void addFooterInfo(TableHeaderFooterInfo tableHeaderFooterInfo) {
	}

	public void addHeaderInfo(TableHeaderFooterInfo tableHeaderFooterInfo) {
	}

	public FooterInfo getFooterInfo(int i) {
		return null;
	}

	public GroupFieldInfo getGroupFieldInfo() {
		return null;
	}

	public HeaderInfo getHeaderInfo(int i) {
		return null;
	}

	public void setIndentGroup(boolean b) {
	}

	public void setIndentInterval(float f) {
	}
}
