// Stand-in for a class of the missing report engine, written from its callers.
// What a table is built from: its data set, header and footer rows, its groups or detail rows,
// how its rows are sorted, its style and properties.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUUniverse;

public class TableInfo {

	private JetUUniverse universe;

	private JetRptDataSet dataSet;

	private boolean inherit, styleInherit;

	private String style;

	private int createWay;

	private Vector children = new Vector(), headers = new Vector(), footers = new Vector(), sorts = new Vector();

	private final Hashtable properties = new Hashtable();

	public TableInfo() {
	}

	public TableInfo(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, Object object, Vector vector) {
		universe = jetUUniverse;
		dataSet = jetRptDataSet;
		if (vector != null)
			children = vector;
	}

	public void addChild(Object object) {
		children.add(object);
	}

	public void addFooterInfo(FooterInfo footerInfo) {
		footers.add(footerInfo);
	}

	public void addHeaderInfo(HeaderInfo headerInfo) {
		headers.add(headerInfo);
	}

	public List getChildren() {
		return children;
	}

	public List getColumnInfos() {
		return null;
	}

	public int getCreateTableWay() {
		return createWay;
	}

	public JetRptDataSet getDataSet() {
		return dataSet;
	}

	public boolean isInheritDataSet() {
		return inherit;
	}

	public Vector getFooterInfos() {
		return footers;
	}

	// The groups of the table, outermost first.
	public Vector getGroupInfos() {
		Vector groups = new Vector();
		for (Object o = children.isEmpty() ? null : children.get(0); o instanceof GroupInfo;) {
			groups.add(o);
			List sub = ((GroupInfo) o).getChildren();
			o = sub.isEmpty() ? null : sub.get(0);
		}
		return groups;
	}

	public HeaderInfo getHeaderInfo() {
		return headers.isEmpty() ? null : (HeaderInfo) headers.get(0);
	}

	public Vector getHeaderInfos() {
		return headers;
	}

	public Hashtable getProperties() {
		return properties;
	}

	// The rows: the detail rows, under the groups if there are any.
	public Vector getRowInfo() {
		Vector groups = getGroupInfos();
		return new Vector(groups.isEmpty() ? children : ((GroupInfo) groups.lastElement()).getChildren());
	}

	public Vector getSortInfos() {
		return sorts;
	}

	public String getStyle() {
		return style;
	}

	public boolean isStyleInherit() {
		return styleInherit;
	}

	public void removeChild(int i) {
		children.remove(i);
	}

	public void setAlignSummaryVertically(boolean b) {
	}

	public void setClearCurStyle(boolean b) {
	}

	public void setCreateTableWay(int i) {
		createWay = i;
	}

	public void setDataSet(JetRptDataSet jetRptDataSet) {
		dataSet = jetRptDataSet;
	}

	public void setHorizontal(boolean b) {
	}

	public void setInheritDataSet(boolean b) {
		inherit = b;
	}

	public void setProperty(String string, String string2) {
		properties.put(string, string2);
	}

	public void setSortInfos(Vector<SortInfo> vector) {
		sorts = vector;
	}

	public void setStyle(String string) {
		style = string;
	}

	public void setStyleInherit(boolean b) {
		styleInherit = b;
	}

	public void setTableEnv(int i) {
	}

	public void setUniverse(JetUUniverse jetUUniverse) {
		universe = jetUUniverse;
	}

	public void setWidth(int i) {
		properties.put("Width", String.valueOf(i));
	}
}
