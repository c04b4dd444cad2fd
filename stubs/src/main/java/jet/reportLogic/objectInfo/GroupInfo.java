// Stand-in for a class of the missing report engine, written from its callers.
// A group of rows on a field: the field, how groups are sorted, their headers, footers and what
// they hold (sub groups or the detail).
package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Vector;
import jet.report.specialFunc.SpecialFunction;

public class GroupInfo {

	private final DisplayFieldInfo field;

	private int sortType, groupType;

	private boolean combineHeader, groupColumn;

	private AdvanceOption adv;

	private Object spec;

	private SpecialFunction special;

	private final Vector children = new Vector(), headers = new Vector(), footers = new Vector();

	private Vector sorts = new Vector();

	public GroupInfo() {
		this(null, null, 0);
	}

	public GroupInfo(Object object, Object object2, int i) {
		field = new DisplayFieldInfo((String) object, null, null, null);
		sortType = i;
	}

	public GroupInfo(String string, Object object, int i, Object object2, boolean b) {
		this(string, object, i);
	}

	public void addChild(Object object) {
		children.add(object);
	}

	public Vector getChildren() {
		return children;
	}

	public void addFooterInfo(FooterInfo footerInfo) {
		footers.add(footerInfo);
	}

	public void addHeaderInfo(HeaderInfo headerInfo) {
		headers.add(headerInfo);
	}

	public void addSortInfo(SortInfo sortInfo) {
		sorts.add(sortInfo);
	}

	public void clearChildren() {
		children.clear();
	}

	public AdvanceOption getAdvOption() {
		return adv;
	}

	public FooterInfo getFooterInfo(int i) {
		return (FooterInfo) footers.get(i);
	}

	public Vector getFooterInfos() {
		return footers;
	}

	public DisplayFieldInfo getGroupFieldInfo() {
		return field;
	}

	public int getGroupType() {
		return groupType;
	}

	public HeaderInfo getHeaderInfo(int i) {
		return (HeaderInfo) headers.get(i);
	}

	public Vector getHeaderInfos() {
		return headers;
	}

	public List getSortInfos() {
		return sorts;
	}

	public int getSortType() {
		return sortType;
	}

	public Object getSpecOption() {
		return spec;
	}

	public SpecialFunction getSpecialFunction() {
		return special;
	}

	public boolean isCombineGroupHeader() {
		return combineHeader;
	}

	public boolean isCreateGroupColumn() {
		return groupColumn;
	}

	public void setAdvOption(AdvanceOption advanceOption) {
		adv = advanceOption;
	}

	public void setCombineGroupHeader(boolean b) {
		combineHeader = b;
	}

	public void setCreateGroupColumn(boolean b) {
		groupColumn = b;
	}

	public void setGroupType(int i) {
		groupType = i;
	}

	public void setIndentGroupName(boolean b) {
	}

	public void setIndentSize(int i) {
	}

	public void setSortInfos(Vector<SortInfo> vector) {
		sorts = vector;
	}

	public void setSortType(int i) {
		sortType = i;
	}

	public void setSpecOption(Object object) {
		spec = object;
	}

	public void setSpecialFunction(SpecialFunction specialFunction) {
		special = specialFunction;
	}
}
