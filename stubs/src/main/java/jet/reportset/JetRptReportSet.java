// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.universe.JetUUniverse;

public class JetRptReportSet extends JetRptObject {

	public jet.controls.JetNumber major;

	public jet.controls.JetNumber minor;

	public JetRptReportSet() {
	}

	public void addDataSet(JetRptDataSet jetRptDataSet) {
	}

	public static void afterNewTree(JetRptReportSet jetRptReportSet) {
	}

	public void beforeSave() {
	}

	public void clearMem() {
	}

	public void createNamingSystem() {
	}

	public void createNamingSystem(boolean b) {
	}

	public Object deepDupWithName() {
		return null;
	}

	public void free() {
	}

	public DataSet[] getAllDataSet() {
		return null;
	}

	public String[] getAllReportsName() {
		return null;
	}

	public String[] getAllRptViewNames(String string) {
		return null;
	}

	public JetUUniverse getBindUniverse() {
		return null;
	}

	public JetRptReport getCurReport() {
		return null;
	}

	public String getCurReportId() {
		return null;
	}

	public JetRptDataSet getDataSet(String string) {
		return null;
	}

	public String[] getDataSetIds() {
		return null;
	}

	public JetRptDataSets getDataSets() {
		return null;
	}

	public String getFullFileName() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public String[] getOpenedRptDisplayNames() {
		return null;
	}

	public String[] getOpenedRptNames() {
		return null;
	}

	public String getPath() {
		return null;
	}

	public JetRptReport getReport(Object object) {
		return null;
	}

	public Reports getReports() {
		return null;
	}

	public JetObject nameToObject(Object object) {
		return null;
	}

	public void setBoundUniverse(JetUUniverse jetUUniverse) {
	}

	public void setCurReportId(String string) {
	}

	public void setDisplayName(String string) {
	}

	public void setFullFileName(String string) {
	}

	public void setPath(String string) {
	}
}
