// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetObject;
import jet.formula.JavaFormula;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.SQLMapInfo;

public class RptPsqlQuery {

	public boolean bShowMappingName;

	public Vector vPsqlJoin;

	public Vector vSCGrps;

	public Vector vSelCols;

	public Vector vTables;

	public RptPsqlQuery() {
	}

	public void addPsqlTable(PsqlTable psqlTable) {
	}

	public PsqlSelColumn addUFieldByName(String string) {
		return null;
	}

	public PsqlSelColumn addUFieldEntity(PsqlTable psqlTable, PsqlColumn psqlColumn) {
		return null;
	}

	public boolean canRemove(PsqlSelColumn psqlSelColumn) {
		return false;
	}

	public String check() {
		return null;
	}

	public void clearMem() {
	}

	public static String convertDateString(String string, JetUUniverse jetUUniverse, JetUJDBCConnection jetUJDBCConnection, Object object) {
		return null;
	}

	public static Vector convertExpression2Vector(String string) {
		return null;
	}

	public static String convertStringString(String string) {
		return null;
	}

	public JetObject createJetObject() {
		return null;
	}

	public SQLMapInfo createSQLMapInfo() {
		return null;
	}

	public Vector getAndExpressionVector() {
		return null;
	}

	public String[][] getBranchWhereFormula(String string, String string2) {
		return null;
	}

	public RptPsqlQuery getCopy() {
		return null;
	}

	public Object getCopy(boolean b) {
		return null;
	}

	public JetUDatabase getDatabase() {
		return null;
	}

	public String getFormulaSelectionString() {
		return null;
	}

	public Hashtable getFormulaValuePairs() {
		return null;
	}

	public void getFromJetObject(JetRptPsqlQuery jetRptPsqlQuery) {
	}

	public String getInnerJoinCnd() {
		return null;
	}

	public Object getObjDrvParams() {
		return null;
	}

	public Hashtable getParameterValuePairs() {
		return null;
	}

	public String getPassword() {
		return null;
	}

	public Object getPathName() {
		return null;
	}

	public Vector getPsqlJoinsVector() {
		return null;
	}

	public Vector getPsqlTables() {
		return null;
	}

	public Vector getPsqlTablesVector() {
		return null;
	}

	public String getRawQueryString(boolean b) {
		return null;
	}

	public String getRawWhereClauseString(boolean b, boolean b2) {
		return null;
	}

	public boolean getRepreparedStatus() {
		return false;
	}

	public <R> R getSearchConditionGroups() {
		return null;
	}

	public Vector getSelColsVector() {
		return null;
	}

	public Object getSimpleTableWhere() {
		return null;
	}

	public Object getSupportInfo() {
		return null;
	}

	public JetUConnection getUConnection() {
		return null;
	}

	public String getUnionQueryString(boolean b, String string) {
		return null;
	}

	public Vector getUnionVector() {
		return null;
	}

	public String getUserDefinedQueryStmt() {
		return null;
	}

	public String getUsername() {
		return null;
	}

	public String getWhereClauseString(boolean b, JavaFormula javaFormula) {
		return null;
	}

	public String getWhereCnd() {
		return null;
	}

	public String getWhereFormulaName() {
		return null;
	}

	public boolean hasUnion() {
		return false;
	}

	public void initialPsqlTables(Vector vector) {
	}

	public boolean isDistinct() {
		return false;
	}

	public boolean isIgnorePredicateIfParamIsNull() {
		return false;
	}

	public boolean isOldExecuteQuery() {
		return false;
	}

	public boolean isResolved() {
		return false;
	}

	public boolean isSubRptPsqlQuery() {
		return false;
	}

	public void prepareWhereClauseString(boolean b) {
	}

	public void prepareWhereClauseString(Hashtable hashtable, boolean b) {
	}

	public boolean removePsqlTable(PsqlTable psqlTable) {
		return false;
	}

	public void removeQueryField(PsqlSelColumn psqlSelColumn) {
	}

	public boolean replaceFldName(String string, String string2) {
		return false;
	}

	public boolean replaceTabName(String string, String string2) {
		return false;
	}

	public void resolveAll(JetUUniverse jetUUniverse) {
	}

	public void resolveFormulaWhere(Hashtable hashtable, JavaFormula javaFormula) {
	}

	public String resolveMappingNames(Object object, JavaFormula javaFormula) {
		return null;
	}

	public static String scGroup2scExpression(Vector vector) {
		return null;
	}

	public void setDistinct(boolean b) {
	}

	public void setMappingName(String string) {
	}

	public void setModified() {
	}

	public void setPassword(String string) {
	}

	public void setPathName(String string) {
	}

	public void setPsqlJoinsVector(Vector vector) {
	}

	public void setReparse() {
	}

	public void setReplacedWhere(String string) {
	}

	public void setResolved(boolean b) {
	}

	public void setRptUserName(String string) {
	}

	public void setSQLMapInfo(SQLMapInfo sQLMapInfo) {
	}

	public void setSearchConditionGroups(String string) {
	}

	public void setShowMappingName(boolean b) {
	}

	public void setUConnection(JetUConnection jetUConnection) {
	}

	public void setUniverse(Object object) {
	}

	public void setUniverse(Object object, String string) {
	}

	public void setUserSupportInfo(JetUJdbcSupportInfo jetUJdbcSupportInfo) {
	}

	public void setUsername(String string) {
	}
}
