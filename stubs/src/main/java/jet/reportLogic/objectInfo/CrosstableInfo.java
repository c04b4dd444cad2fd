// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Vector;
import jet.report.JetRptCTCrossTab;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUUniverse;

public class CrosstableInfo {

	public CrosstableInfo() {
	}

	public CrosstableInfo(Object object, Object object2, Object object3, Vector<CTHdFldInfo> vector, Vector<CTHdFldInfo> vector2, Vector<CTSumFldInfo> vector3) {
	}

	public Vector<CTHdFldInfo> getColumnFldInfos() {
		return null;
	}

	public static CrosstableInfo getCrosstableInfo(JetRptCTCrossTab jetRptCTCrossTab) {
		return null;
	}

	public JetRptDataSet getDataSet() {
		return null;
	}

	public Vector<CTHdFldInfo> getRowFldInfos() {
		return null;
	}

	public String getStyle() {
		return null;
	}

	public Vector<CTSumFldInfo> getSummaryFldInfos() {
		return null;
	}

	public boolean isStyleInherit() {
		return false;
	}

	public void setClearCurStyle(boolean b) {
	}

	public void setColumnFldInfos(Vector<CTHdFldInfo> vector) {
	}

	public void setDataSet(JetRptDataSet jetRptDataSet) {
	}

	public void setHorizontal(boolean b) {
	}

	public void setInheritDataSet(boolean b) {
	}

	public void setPosition(int i) {
	}

	public void setRowFldInfos(Vector<CTHdFldInfo> vector) {
	}

	public void setStyle(String string) {
	}

	public void setStyleInherit(boolean b) {
	}

	public void setUniverse(JetUUniverse jetUUniverse) {
	}

	public void setsmrFldInfos(Vector<CTSumFldInfo> vector) {
	}
}
