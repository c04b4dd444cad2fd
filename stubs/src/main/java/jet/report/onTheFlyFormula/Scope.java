// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.reportLogic.objectLogic.ObjectLogicFactory;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.reportset.JetRptReport;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;

public class Scope extends JetUResourceEntity {

	// Where names are resolved: a data source's query or business view of a catalog, in a report.
	private JetRptReport report;

	private JetUUniverse universe;

	private String ds, query, bv;

	private int type;

	public Scope() {
	}

	// (report or none, catalog, query info) or (catalog or none, report, data set).
	public Scope(Object object, JetObject jetObject, Object object2) {
		if (object instanceof JetRptReport || jetObject instanceof JetUUniverse) {
			report = (JetRptReport) object;
			universe = (JetUUniverse) jetObject;
		} else {
			universe = (JetUUniverse) object;
			report = (JetRptReport) jetObject;
		}
		if (object2 instanceof jet.reportset.DataSet)
			object2 = ((jet.reportset.DataSet) object2).getQueryInfo();
		jet.icontrols.QueryInfo qi = (jet.icontrols.QueryInfo) object2;
		if (qi != null) {
			ds = qi.getDatasourceName();
			query = qi.getQueryName();
			bv = qi.getBLName();
			type = qi.getDataResoureType();
		}
	}

	public Scope(JetRptReport jetRptReport, JetUUniverse jetUUniverse, String string, String string2, String string3) {
		this(jetRptReport, jetUUniverse, string, string2, string3, 2);
	}

	public Scope(JetRptReport jetRptReport, JetUUniverse jetUUniverse, Object object, Object object2, Object object3, int i) {
		report = jetRptReport;
		universe = jetUUniverse;
		ds = (String) object;
		query = (String) object2;
		bv = (String) object3;
		type = i;
	}

	// The element of the business view with that qualified display name, else the formula or measure added
	// to the report for the view with that name, or null.
	public BLNode getBLNodeByQualifiedDisplayName(String string) {
		JUnifiedBusinessView view = getBusinessView();
		BLNode[] nodes = view == null ? null : view.getBLChildren();
		for (int i = 0; nodes != null && i < nodes.length; i++)
			if (string != null && string.equals(nodes[i].getQualifyDisplayName()))
				return nodes[i];
		for (Object f : report == null ? java.util.List.of() : ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getJetRptFlyFormulaList(this))
			if (((JetRptFlyFormula) f).getQualifiedDisplayName().equals(string))
				return (JetRptFlyFormula) f;
		for (Object m : report == null ? java.util.List.of() : ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getJetRptFlyMeasureList(this))
			if (((JetRptFlyMeasure) m).getQualifiedDisplayName().equals(string))
				return (JetRptFlyMeasure) m;
		return null;
	}

	public String getBVName() {
		return bv;
	}

	public JetRptReport getReport() {
		return report;
	}

	public JUnifiedBusinessView getBusinessView() {
		return universe == null || bv == null ? null : universe.getBV(ds, bv);
	}

	public JetUUniverse getCatalog() {
		return universe;
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDataSourceName() {
		return ds;
	}

	public int getDataSqlType(BLNode bLNode) {
		return 0;
	}

	public String getDefinition() {
		return null;
	}

	public JetRptFlyFormula getOnTheFlyFormulaByMappingName(String string) {
		return report == null ? null : ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getOnTheFlyFormulaByMappingName(this, string);
	}

	public Object getQueryInfo() {
		return new jet.icontrols.QueryInfo(universe == null ? null : universe.getInstName(), ds, query, bv, type);
	}

	public String getQueryName() {
		return query;
	}

	// The catalog resource a business view element maps to, in the scope's data source.
	public JetUResourceEntity getResourceEntity(DataElementInfo dataElementInfo) {
		jet.universe.JetUDatabase db = universe == null ? null : universe.getDatabase(ds);
		return db == null ? null : db.getResourceByName(dataElementInfo.getRefMappingName());
	}

	// The catalog resource of that name (parameter, formula, query, ...) in the scope's data source, or in any.
	public JetUResourceEntity getResourceEntity(String string, boolean b) {
		for (Object o : universe.getAllDatabases()) {
			jet.universe.JetUDatabase db = (jet.universe.JetUDatabase) o;
			JetUResourceEntity r = ds == null || ds.equals(db.getResourceName()) ? db.getResourceByName(string) : null;
			if (r != null)
				return r;
		}
		return null;
	}

	public int getScopeType() {
		return type;
	}

	public Object isReferenceDynamicResource(JetRptFlyFormula jetRptFlyFormula) {
		return null;
	}

	public String toString() {
		return ds + "/" + (bv != null ? bv : query);
	}
}
