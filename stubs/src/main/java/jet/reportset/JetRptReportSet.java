// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import java.util.Vector;
import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.universe.JetUUniverse;

public class JetRptReportSet extends JetRptObject implements jet.controls.JetContainable {

	// The set holds its data sets and its reports; a report's parent is none, it knows its set.
	private final JetRptDataSets dataSets = new JetRptDataSets();

	private final Reports reports = new Reports();

	private JetUUniverse universe;

	private String fullFileName;

	private String path;

	public jet.controls.JetString curReport = new jet.controls.JetString(this, "CurrentReport");

	public jet.controls.JetString displayName = new jet.controls.JetString(this, "DisplayName");

	public jet.controls.JetNumber major;

	public jet.controls.JetNumber minor;

	public JetRptReportSet() {
	}

	public void addDataSet(JetRptDataSet jetRptDataSet) {
		dataSets.add(jetRptDataSet);
		jetRptDataSet.set = this;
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

	// A copy of the whole set with the same names, made through the report-set file layout.
	public Object deepDupWithName() {
		JetRptReportSet copy = (JetRptReportSet) RptXml.copy(this);
		copy.universe = universe;
		copy.fullFileName = fullFileName;
		copy.path = path;
		return copy;
	}

	public void free() {
	}

	public DataSet[] getAllDataSet() {
		return (DataSet[]) dataSets.getChildren().toArray(new DataSet[0]);
	}

	public String[] getAllReportsName() {
		String[] names = new String[reports.getChildren().size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((JetRptReport) reports.getChildren().get(i)).getInstName();
		return names;
	}

	public String[] getAllRptViewNames(String string) {
		return null;
	}

	public JetUUniverse getBindUniverse() {
		return universe;
	}

	public JetRptReport getCurReport() {
		JetRptReport r = getReport(curReport.get());
		return r != null || reports.getChildren().isEmpty() ? r : (JetRptReport) reports.getChildren().get(0);
	}

	public String getCurReportId() {
		JetRptReport r = getCurReport();
		return r == null ? null : r.getInstName();
	}

	public JetRptDataSet getDataSet(String string) {
		for (Object o : dataSets.getChildren())
			if (string != null && string.equals(((JetRptDataSet) o).getInstName()))
				return (JetRptDataSet) o;
		return null;
	}

	public String[] getDataSetIds() {
		String[] ids = new String[dataSets.getChildren().size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((JetRptDataSet) dataSets.getChildren().get(i)).getInstName();
		return ids;
	}

	public JetRptDataSets getDataSets() {
		return dataSets;
	}

	public String getFullFileName() {
		return fullFileName;
	}

	public String[] getOpenedRptDisplayNames() {
		return null;
	}

	// The reports of the set that are open (status 0).
	public String[] getOpenedRptNames() {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (String name : getAllReportsName())
			if (getReport(name).getStatus() == 0)
				names.add(name);
		return names.toArray(new String[0]);
	}

	public String getPath() {
		return path;
	}

	public JetRptReport getReport(Object object) {
		for (Object o : reports.getChildren())
			if (object != null && object.equals(((JetRptReport) o).getInstName()))
				return (JetRptReport) o;
		return null;
	}

	public Reports getReports() {
		return reports;
	}

	public JetObject nameToObject(String name) {
		return nameToObject((Object) name);
	}

	// Finds a report, a data set or any object of a report by its instance name.
	public JetObject nameToObject(Object object) {
		String name = (String) object;
		JetObject found = getDataSet(name);
		for (int i = 0; found == null && i < reports.getChildren().size(); i++)
			found = ((JetRptReport) reports.getChildren().get(i)).nameToObject(name);
		return found;
	}

	public void setBoundUniverse(JetUUniverse jetUUniverse) {
		universe = jetUUniverse;
	}

	public void setCurReportId(String string) {
		curReport.set(string);
	}

	public void setDisplayName(String string) {
		displayName.set(string);
	}

	public void setFullFileName(String string) {
		fullFileName = string;
	}

	public void setPath(String string) {
		path = string;
	}

	// The reports, then the data sets: what the set holds, for the file layout and the tree walkers.
	public Vector getChildren() {
		Vector v = new Vector(reports.getChildren());
		v.addAll(dataSets.getChildren());
		return v;
	}

	public void add(Object object) {
		if (object instanceof JetRptReport)
			reports.add((JetRptReport) object, this);
		else
			addDataSet((JetRptDataSet) object);
	}

	// The report set a data set or an object of a report belongs to, if any.
	public static JetRptReportSet of(JetRptObject o) {
		if (o instanceof JetRptReportSet)
			return (JetRptReportSet) o;
		if (o instanceof DataSet)
			return ((DataSet) o).set;
		JetRptReport r = JetRptReport.getReport(o);
		return r == null ? null : r.getReportset();
	}
}
