// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Vector;
import jet.report.specialFunc.SpecialFunction;

public class GroupInfo {

	public GroupInfo() {
	}

	public GroupInfo(Object object, Object object2, int i) {
	}

	public GroupInfo(String string, Object object, int i, Object object2, boolean b) {
	}

	public void addChild(Object object) {
	}

	public void addFooterInfo(FooterInfo footerInfo) {
	}

	public void addHeaderInfo(HeaderInfo headerInfo) {
	}

	public void addSortInfo(SortInfo sortInfo) {
	}

	public void clearChildren() {
	}

	public AdvanceOption getAdvOption() {
		return null;
	}

	public FooterInfo getFooterInfo(int i) {
		return null;
	}

	public Vector getFooterInfos() {
		return null;
	}

	public DisplayFieldInfo getGroupFieldInfo() {
		return null;
	}

	public int getGroupType() {
		return 0;
	}

	public HeaderInfo getHeaderInfo(int i) {
		return null;
	}

	public Vector getHeaderInfos() {
		return null;
	}

	public List getSortInfos() {
		return null;
	}

	public int getSortType() {
		return 0;
	}

	public Object getSpecOption() {
		return null;
	}

	public boolean isCombineGroupHeader() {
		return false;
	}

	public boolean isCreateGroupColumn() {
		return false;
	}

	public void setAdvOption(AdvanceOption advanceOption) {
	}

	public void setCombineGroupHeader(boolean b) {
	}

	public void setCreateGroupColumn(boolean b) {
	}

	public void setGroupType(int i) {
	}

	public void setIndentGroupName(boolean b) {
	}

	public void setIndentSize(int i) {
	}

	public void setSortInfos(Vector<SortInfo> vector) {
	}

	public void setSortType(int i) {
	}

	public void setSpecOption(Object object) {
	}

	public void setSpecialFunction(SpecialFunction specialFunction) {
	}
}
