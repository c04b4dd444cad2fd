// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Hashtable;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.psql.RptPsqlQuery;
import jet.xml.model.ElementNode;

/**
 * A data source of a catalog: connections, queries, formulas, parameters and the other resources are its
 * children; the map table finds every resource entity under it by name, ignoring case.
 */
public class JetUDatabase extends JetUResourceContainer implements jet.formula.FormulaContainer {

	public UMapTable mapTable = new UMapTable();

	/** The queriables (queries, user data sources, ...) by upper-case name. */
	public Hashtable<String, JetUQueriable> mapTable4Queriable = new Hashtable<String, JetUQueriable>();

	public JetUDatabase() {
	}

	public JetUDatabase(String strName) {
		super(strName, "");
	}

	public JetUField GetFieldByRealName(String string, String string2, String string3) {
		return null;
	}

	public JetUQuery GetQueryByResourceName(String string) {
		JetUQueriable q = getQueriableByResourceName(string);
		return q instanceof JetUQuery ? (JetUQuery) q : null;
	}

	public JetUTableView GetTableOrViewByRealName(String string, String string2) {
		return null;
	}

	public boolean IsConnectionNameExist(String string) {
		return getConnectionByResourceName(string) != null;
	}

	/** The map table is keyed by upper-case names. */
	public boolean IsMappingNameExist(String string) {
		return string != null && mapTable.IsMappingNameExist(string.toUpperCase());
	}

	/** A mapping name is OK when it is not empty and no resource of this data source has it. */
	public boolean IsMappingNameOK(String string, StringBuffer stringBuffer) {
		if (string == null || string.trim().length() == 0) {
			stringBuffer.append("empty name");
			return false;
		}
		if (IsMappingNameExist(string) || isQueriableExist(string)) {
			stringBuffer.append(string).append(" already exists");
			return false;
		}
		return true;
	}

	public boolean IsQueryNameExist(String string) {
		return GetQueryByResourceName(string) != null;
	}

	/** False when a table or view other than the given object already has this resource name. */
	public boolean IsTableNameOK(String string, Object object) {
		for (Object c : getConnections()) {
			JetUTableView tv = ((JetUConnection) c).GetTableOrViewByResourceName(string);
			if (tv != null && tv != object) {
				return false;
			}
		}
		return true;
	}

	public void addConnection(JetObject jetObject) {
		add(jetObject);
	}

	public boolean addDataSource(JetUUserDataSource jetUUserDataSource) {
		return addQueriable(jetUUserDataSource);
	}

	public void addFormula(JetUFormula jetUFormula) {
		addEntity(jetUFormula);
	}

	/** name, expression, description. */
	public JetUFormula addFormula(String string, String string2, String string3) {
		JetUFormula f = new JetUFormula(string, string3, string2);
		addEntity(f);
		return f;
	}

	public boolean addHierDataSource(JetUHierDataSource jetUHierDataSource) {
		return false;
	}

	public JetUHierDataSource addHierDataSource(ElementNode elementNode, String string) {
		return null;
	}

	public boolean addParameter(JetUParameter jetUParameter) {
		addEntity(jetUParameter);
		return true;
	}

	/** name, prompt, description, type, default value. */
	public JetUParameter addParameter(String string, String string2, String string3, String string4, String string5) {
		JetUParameter p = new JetUParameter(string, string3, string2, string4, string5);
		addEntity(p);
		return p;
	}

	public boolean addQuery(JetUQuery jetUQuery) {
		return addQueriable(jetUQuery);
	}

	public JetUQuery addQuery(String string, RptPsqlQuery rptPsqlQuery) {
		JetUQuery q = new JetUQuery(string, rptPsqlQuery);
		return addQueriable(q) ? q : null;
	}

	public void addSummary(JetUSummary jetUSummary) {
		addEntity(jetUSummary);
	}

	public JetUSummary addSummary(String string, String string2, String string3, String string4, String string5) {
		return null;
	}

	public boolean addWherePortion(JetUWherePortion jetUWherePortion) {
		add(jetUWherePortion);
		return true;
	}

	private void addEntity(JetUResourceEntity entity) {
		add(entity);
		entity.InitAfterCreate();
	}

	/** Adds a queriable under a name no other queriable of this data source has. */
	private boolean addQueriable(JetUQueriable q) {
		String key = ((JetUDBTreeNode) q).getResourceName().toUpperCase();
		if (mapTable4Queriable.containsKey(key)) {
			return false;
		}
		add((JetObject) q);
		((JetUDBTreeNode) q).InitAfterCreate();
		return true;
	}

	public JetObject add(JetObject child, int pos) {
		super.add(child, pos);
		if (child instanceof JetUQueriable) {
			mapTable4Queriable.put(((JetUDBTreeNode) child).getResourceName().toUpperCase(), (JetUQueriable) child);
		}
		return child;
	}

	public JetObject remove(JetObject child) {
		if (child instanceof JetUQueriable) {
			mapTable4Queriable.remove(((JetUDBTreeNode) child).getResourceName().toUpperCase());
		}
		return super.remove(child);
	}

	public UnifiedBusinessView createBusinessView(String string) {
		return null;
	}

	public Object getAclByResourceName(String string) {
		return null;
	}

	public Vector getAllFomulasValidToQuery(String string) {
		return null;
	}

	public Vector getAllSumsValidToQuery(String string) {
		return null;
	}

	/** The business view with this display name, ignoring case. */
	public UnifiedBusinessView getBusinessView(Object object) {
		for (Object bv : getBvs()) {
			if (((UnifiedBusinessView) bv).getDisplayName().equalsIgnoreCase(String.valueOf(object))) {
				return (UnifiedBusinessView) bv;
			}
		}
		return null;
	}

	public Vector getBvs() {
		return getExtChildren(UnifiedBusinessView.class.getName());
	}

	public DbColDesc getColDesc() {
		return null;
	}

	/** The first connection is the default one. */
	public JetUConnection getConnection() {
		Vector v = getConnections();
		return v.isEmpty() ? null : (JetUConnection) v.get(0);
	}

	public JetUConnection getConnectionByResourceName(String string) {
		return (JetUConnection) findNodeByName(getConnections(), string);
	}

	public Vector getConnections() {
		return getExtChildren(JetUConnection.class.getName());
	}

	public JetUUserDataSource getDataSourceByResourceName(String string) {
		return (JetUUserDataSource) findNodeByName(getDataSources(), string);
	}

	public Vector getDataSources() {
		return getExtChildren(JetUUserDataSource.class.getName());
	}

	public String getDefinition() {
		return null;
	}

	public int getDisplayRoundingMode() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	public <R> R getFormulaByResourceName(String string) {
		return (R) findNodeByName(getFormulas(), string);
	}

	/** The formulas (summaries too) of this data source. */
	public Vector getFormulas() {
		return getExtChildren(JetUFormula.class.getName());
	}

	public Vector getFormulasAndSummaries() {
		return getFormulas();
	}

	public Vector getHierDataSources() {
		return getExtChildren(JetUHierDataSource.class.getName());
	}

	public UMapTable getMapTable() {
		return mapTable;
	}

	public JetUParameter getParameterByResourceName(String string) {
		return (JetUParameter) findNodeByName(getParameters(), string);
	}

	public Vector getParameters() {
		return getExtChildren(JetUParameter.class.getName());
	}

	public JetUQueriable getQueriableByResourceName(Object object) {
		return object == null ? null : mapTable4Queriable.get(object.toString().toUpperCase());
	}

	public Vector getQueriables() {
		return getExtChildren(JetUQueriable.class.getName());
	}

	public Vector getQueries() {
		return getExtChildren(JetUQuery.class.getName());
	}

	public JetUResourceEntity getResourceByName(String string) {
		return string == null ? null : mapTable.getResourceByName(string.toUpperCase());
	}

	public Vector getSummaries() {
		return getExtChildren(JetUSummary.class.getName());
	}

	@SuppressWarnings("unchecked")
	public <R> R getSummaryByResourceName(String string) {
		return (R) findNodeByName(getSummaries(), string);
	}

	public JetUUniverse getUniverse() {
		return (JetUUniverse) getParent();
	}

	public JetUWherePortion getWherePortionByResourceName(String string) {
		return (JetUWherePortion) findNodeByName(getExtChildren(JetUWherePortion.class.getName()), string);
	}

	public boolean IsDefaultDB() {
		return getUniverse() != null && getUniverse().getDatabase() == this;
	}

	public static boolean isDigital(String string) {
		return false;
	}

	public boolean isQueriableExist(String string) {
		return getQueriableByResourceName(string) != null;
	}

	/** Parsing formulas is the engine's formula compiler, which is not here. */
	public void parseFormulas(boolean b) {
	}

	public void parseFormulas(boolean b, boolean b2) {
	}

	public void parseSummary(JetUSummary jetUSummary) {
	}

	public boolean removeConnection(JetUConnection jetUConnection) {
		return removeChild(jetUConnection);
	}

	public boolean removeDataSource(JetUUserDataSource jetUUserDataSource) {
		return removeChild(jetUUserDataSource);
	}

	public boolean removeFileQuery(JetUFileQuery jetUFileQuery) {
		return removeChild(jetUFileQuery);
	}

	public boolean removeFormula(JetUFormula jetUFormula) {
		return removeChild(jetUFormula);
	}

	public boolean removeParameter(JetUParameter jetUParameter) {
		return removeChild(jetUParameter);
	}

	public boolean removeProcedure(JetUProcedure jetUProcedure) {
		return removeChild(jetUProcedure);
	}

	public boolean removeQuery(Object object) {
		return object instanceof JetObject && removeChild((JetObject) object);
	}

	public boolean removeSummary(JetUSummary jetUSummary) {
		return removeChild(jetUSummary);
	}

	public boolean removeWherePortion(JetUWherePortion jetUWherePortion) {
		return removeChild(jetUWherePortion);
	}

	private boolean removeChild(JetObject child) {
		if (!children.contains(child)) {
			return false;
		}
		remove(child);
		return true;
	}

	public void rename(String string) {
		setResourceName(string);
	}

	public void setDefaultDB(boolean b) {
		if (b && getUniverse() != null) {
			getUniverse().setDefaultDatasource(getResourceName());
		}
	}

	public void setFormulaModified(boolean b) {
	}

	public jet.formula.JetRptFormula getFormula(String string) {
		return null;
	}
}
