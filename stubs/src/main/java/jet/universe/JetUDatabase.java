// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Enumeration;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.psql.RptPsqlQuery;
import jet.xml.model.ElementNode;

public class JetUDatabase extends JetUResourceEntity implements jet.formula.FormulaContainer {

	public UMapTable mapTable;

	public JetUResourceContainer mapTable4Queriable;

	public JetUProcParameter name;

	public JetUDatabase() {
	}

	public JetUField GetFieldByRealName(String string, String string2, String string3) {
		return null;
	}

	public JetUQuery GetQueryByResourceName(String string) {
		return null;
	}

	public JetUTableView GetTableOrViewByRealName(String string, String string2) {
		return null;
	}

	public boolean IsConnectionNameExist(String string) {
		return false;
	}

	public boolean IsMappingNameOK(String string, StringBuffer stringBuffer) {
		return false;
	}

	public boolean IsQueryNameExist(String string) {
		return false;
	}

	public boolean IsTableNameOK(String string, Object object) {
		return false;
	}

	public void addConnection(JetObject jetObject) {
	}

	public boolean addDataSource(JetUUserDataSource jetUUserDataSource) {
		return false;
	}

	public void addFormula(JetUFormula jetUFormula) {
	}

	public JetUFormula addFormula(String string, String string2, String string3) {
		return null;
	}

	public boolean addHierDataSource(JetUHierDataSource jetUHierDataSource) {
		return false;
	}

	public JetUHierDataSource addHierDataSource(ElementNode elementNode, String string) {
		return null;
	}

	public boolean addParameter(JetUParameter jetUParameter) {
		return false;
	}

	public JetUParameter addParameter(String string, String string2, String string3, String string4, String string5) {
		return null;
	}

	public boolean addQuery(JetUQuery jetUQuery) {
		return false;
	}

	public JetUQuery addQuery(String string, RptPsqlQuery rptPsqlQuery) {
		return null;
	}

	public void addSummary(JetUSummary jetUSummary) {
	}

	public JetUSummary addSummary(String string, String string2, String string3, String string4, String string5) {
		return null;
	}

	public boolean addWherePortion(JetUWherePortion jetUWherePortion) {
		return false;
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

	public UnifiedBusinessView getBusinessView(Object object) {
		return null;
	}

	public Vector getBvs() {
		return null;
	}

	public Enumeration getChildrenEnumeration() {
		return null;
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public JetUConnection getConnection() {
		return null;
	}

	public JetUConnection getConnectionByResourceName(String string) {
		return null;
	}

	public Vector getConnections() {
		return null;
	}

	public JetUUserDataSource getDataSourceByResourceName(String string) {
		return null;
	}

	public Vector getDataSources() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	public int getDisplayRoundingMode() {
		return 0;
	}

	public <R> R getFormulaByResourceName(String string) {
		return null;
	}

	public Vector getFormulas() {
		return null;
	}

	public Vector getFormulasAndSummaries() {
		return null;
	}

	public Vector getHierDataSources() {
		return null;
	}

	public UMapTable getMapTable() {
		return null;
	}

	public JetUParameter getParameterByResourceName(String string) {
		return null;
	}

	public Vector getParameters() {
		return null;
	}

	public JetUQueriable getQueriableByResourceName(Object object) {
		return null;
	}

	public Vector getQueriables() {
		return null;
	}

	public Vector getQueries() {
		return null;
	}

	public JetUResourceEntity getResourceByName(String string) {
		return null;
	}

	public Vector getSummaries() {
		return null;
	}

	public <R> R getSummaryByResourceName(String string) {
		return null;
	}

	public JetUUniverse getUniverse() {
		return null;
	}

	public JetUWherePortion getWherePortionByResourceName(String string) {
		return null;
	}

	public static boolean isDigital(String string) {
		return false;
	}

	public boolean isQueriableExist(String string) {
		return false;
	}

	public void parseFormulas(boolean b) {
	}

	public void parseFormulas(boolean b, boolean b2) {
	}

	public void parseSummary(JetUSummary jetUSummary) {
	}

	public boolean removeConnection(JetUConnection jetUConnection) {
		return false;
	}

	public boolean removeDataSource(JetUUserDataSource jetUUserDataSource) {
		return false;
	}

	public boolean removeFileQuery(JetUFileQuery jetUFileQuery) {
		return false;
	}

	public boolean removeFormula(JetUFormula jetUFormula) {
		return false;
	}

	public boolean removeParameter(JetUParameter jetUParameter) {
		return false;
	}

	public boolean removeProcedure(JetUProcedure jetUProcedure) {
		return false;
	}

	public boolean removeQuery(Object object) {
		return false;
	}

	public boolean removeSummary(JetUSummary jetUSummary) {
		return false;
	}

	public boolean removeWherePortion(JetUWherePortion jetUWherePortion) {
		return false;
	}

	public void rename(String string) {
	}

	public void setDefaultDB(boolean b) {
	}

	public void setFormulaModified(boolean b) {
	}

	public String toString() {
		return null;
	}

	public jet.formula.JetRptFormula getFormula(String string) {
		return null;
	}
}
