// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Vector;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUUniverse;

public class TableInfo {

	public TableInfo() {
	}

	public TableInfo(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, Object object, Vector vector) {
	}

	public void addChild(Object object) {
	}

	public void addFooterInfo(FooterInfo footerInfo) {
	}

	public void addHeaderInfo(HeaderInfo headerInfo) {
	}

	public List getChildren() {
		return null;
	}

	public List getColumnInfos() {
		return null;
	}

	public int getCreateTableWay() {
		return 0;
	}

	public Vector getFooterInfos() {
		return null;
	}

	public Vector getGroupInfos() {
		return null;
	}

	public HeaderInfo getHeaderInfo() {
		return null;
	}

	public Vector getHeaderInfos() {
		return null;
	}

	public Vector getRowInfo() {
		return null;
	}

	public Vector getSortInfos() {
		return null;
	}

	public String getStyle() {
		return null;
	}

	public boolean isStyleInherit() {
		return false;
	}

	public void removeChild(int i) {
	}

	public void setAlignSummaryVertically(boolean b) {
	}

	public void setClearCurStyle(boolean b) {
	}

	public void setCreateTableWay(int i) {
	}

	public void setDataSet(JetRptDataSet jetRptDataSet) {
	}

	public void setHorizontal(boolean b) {
	}

	public void setInheritDataSet(boolean b) {
	}

	public void setProperty(String string, String string2) {
	}

	public void setSortInfos(Vector<SortInfo> vector) {
	}

	public void setStyle(String string) {
	}

	public void setStyleInherit(boolean b) {
	}

	public void setTableEnv(int i) {
	}

	public void setUniverse(JetUUniverse jetUUniverse) {
	}

	public void setWidth(int i) {
	}
}
