// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.util.Hashtable;
import java.util.StringJoiner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jet.controls.JetObject;
import jet.formula.JavaFormula;
import jet.universe.JetUConnection;
import jet.universe.JetUQueriable;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUUniverse;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.SQLMapInfo;

/**
 * A catalog query: the project's PsqlQuery over the tables and fields of a catalog data source. Its SQL is
 * SELECT of the selected columns FROM the tables WHERE the joins and the search conditions; a catalog file
 * keeps it as a JetRptPsqlQuery naming its tables, columns and joins by their catalog names, with its conditions as text.
 */
public class RptPsqlQuery extends PsqlQuery {

	public Vector vSCGrps;

	private JetUUniverse universe;

	private String dataSourceName;

	private JetUConnection connection;

	private String pathName;

	/** table.column operator table.column */
	private static final Pattern JOIN = Pattern.compile("(.+)\\.([^.]+) (\\S+) (.+)\\.([^.]+)");

	public RptPsqlQuery() {
	}

	public void addPsqlTable(PsqlTable psqlTable) {
		vTables.add(psqlTable);
	}

	/** Selects the column of a table of this query, or the formula, that has this catalog name. */
	public PsqlSelColumn addUFieldByName(String string) {
		for (Object t : vTables) {
			PsqlColumn col = ((PsqlTable) t).getColumnByMappingName(string);
			if (col != null) {
				return addUFieldEntity((PsqlTable) t, col);
			}
		}
		JetUResourceEntity e = getDatabase().getResourceByName(string);
		if (!(e instanceof JetUFormula)) {
			return null;
		}
		PsqlSelColumn c = new RptPsqlFormulaColumn(e.getResourceName());
		c.setMappingName(string);
		vSelCols.add(c);
		return c;
	}

	/** Selects the column of the table under the column's mapping name. */
	public PsqlSelColumn addUFieldEntity(PsqlTable psqlTable, PsqlColumn psqlColumn) {
		PsqlSelColumn c = new PsqlSelColumn(psqlTable, psqlColumn.getName(), psqlColumn.getType(), psqlColumn.type_name,
				psqlColumn.getPrecision(), psqlColumn.length, psqlColumn.getScale(), psqlColumn.radix, psqlColumn.getNullable(),
				psqlColumn.remarks);
		c.setMappingName(psqlColumn.getMappingName());
		vSelCols.add(c);
		return c;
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

	public static String convertStringString(String string) {
		return null;
	}

	/** This query as a catalog object: its tables, columns and joins by their catalog names. */
	public JetObject createJetObject() {
		JetRptPsqlQuery j = new JetRptPsqlQuery();
		StringJoiner tables = new StringJoiner(", ");
		for (Object t : vTables) {
			tables.add(((PsqlTable) t).getMappingName());
		}
		StringJoiner cols = new StringJoiner(", ");
		for (Object c : vSelCols) {
			cols.add(((PsqlSelColumn) c).getMappingName());
		}
		StringJoiner joins = new StringJoiner("; ");
		for (Object o : vPsqlJoin) {
			PsqlJoin jn = (PsqlJoin) o;
			joins.add(jn.getTableFrom().getMappingName() + "." + jn.getColumnFrom().getMappingName() + " " + jn.getOperator() + " "
					+ jn.getTableTo().getMappingName() + "." + jn.getColumnTo().getMappingName());
		}
		j.tables.set(tables.toString());
		j.columns.set(cols.toString());
		j.joins.set(joins.toString());
		String where = getStringOfSearchConditionGroups();
		j.where.set(where.length() == 0 ? null : where);
		j.distinct.set(isDistinct());
		return j;
	}

	public SQLMapInfo createSQLMapInfo() {
		return null;
	}

	/** Where formulas come from the engine's formula conditions, which this query has none of. */
	public String[][] getBranchWhereFormula(String string, String string2) {
		return new String[0][];
	}

	/** A copy over copies of the tables, columns and joins, on the same data source and connection. */
	public RptPsqlQuery getCopy() {
		RptPsqlQuery q = new RptPsqlQuery();
		q.universe = universe;
		q.dataSourceName = dataSourceName;
		q.connection = connection;
		q.pathName = pathName;
		q.setMappingName(getMappingName());
		q.setShowMappingName(isShowMappingName());
		q.setDistinct(isDistinct());
		q.setSearchConditionGroups(getSearchConditionGroups());
		for (Object t : vTables) {
			q.vTables.add(((PsqlTable) t).getCopy());
		}
		for (Object c : vSelCols) {
			q.vSelCols.add(((PsqlSelColumn) c).getCopy(q.vTables));
		}
		for (Object o : vPsqlJoin) {
			PsqlJoin jn = (PsqlJoin) o;
			PsqlTable from = (PsqlTable) q.vTables.get(jn.getIndexOfTableFrom());
			PsqlTable to = (PsqlTable) q.vTables.get(jn.getIndexOfTableTo());
			PsqlJoin c = new PsqlJoin(q.vTables, from, to, from.getColumnByMappingName(jn.getColumnFrom().getMappingName()),
					to.getColumnByMappingName(jn.getColumnTo().getMappingName()), jn.getOperator());
			c.setOuterJoin(jn.getOuterJoin());
			q.vPsqlJoin.add(c);
		}
		return q;
	}

	public Object getCopy(boolean b) {
		return getCopy();
	}

	public JetUDatabase getDatabase() {
		return universe == null ? null : universe.getDatabase(dataSourceName);
	}

	public String getFormulaSelectionString() {
		return "";
	}

	public Hashtable getFormulaValuePairs() {
		return null;
	}

	/** Rebuilds the tables, columns and joins from their catalog names (setUniverse comes first). */
	public void getFromJetObject(JetRptPsqlQuery jetRptPsqlQuery) {
		JetUDatabase db = getDatabase();
		for (String t : names(jetRptPsqlQuery.tables.get(), ",")) {
			JetUQueriable q = db.getQueriableByResourceName(t);
			if (q != null) {
				addPsqlTable(RptPsqlTools.UQueryToPsqlTable(q));
			}
			for (Object c : db.getConnections()) {
				JetUTableView tv = ((JetUConnection) c).GetTableOrViewByResourceName(t);
				if (q == null && tv != null) {
					addPsqlTable(RptPsqlTools.UTableToPsqlTable(tv, true));
					break;
				}
			}
		}
		for (String c : names(jetRptPsqlQuery.columns.get(), ",")) {
			addUFieldByName(c);
		}
		for (String j : names(jetRptPsqlQuery.joins.get(), ";")) {
			Matcher m = JOIN.matcher(j);
			if (m.matches()) {
				PsqlTable from = PsqlTable.getTableByWitchName(vTables, m.group(1), true);
				PsqlTable to = PsqlTable.getTableByWitchName(vTables, m.group(4), true);
				vPsqlJoin.add(new PsqlJoin(vTables, from, to, from.getColumnByMappingName(m.group(2)), to.getColumnByMappingName(m.group(5)),
						m.group(3)));
			}
		}
		// The conditions come back as one condition, to which later ones are added.
		String where = jetRptPsqlQuery.where.get();
		if (where != null && where.length() > 0) {
			vSCGrps = new Vector();
			vSCGrps.add(new String[] { where, "", "", LOGIC_AND });
			setSearchConditionGroups(scGroup2scExpression(vSCGrps));
		}
		setDistinct(jetRptPsqlQuery.distinct.booleanValue());
	}

	private static String[] names(String list, String sep) {
		return list == null || list.trim().length() == 0 ? new String[0] : list.trim().split("\\s*" + sep + "\\s*");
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

	public Object getPathName() {
		return pathName;
	}

	public Vector getPsqlTables() {
		return vTables;
	}

	/** SELECT [DISTINCT] the selected columns FROM the tables [WHERE the joins AND the search conditions]. */
	public String getRawQueryString(boolean b) {
		JetUConnection conn = getUConnection();
		JetUSupportInfo si = conn.getSupportInfo();
		int qlf = conn instanceof JetUJDBCConnection ? ((JetUJDBCConnection) conn).getQualifiedNamePattern() : 0;
		StringJoiner cols = new StringJoiner(", ");
		for (Object o : vSelCols) {
			PsqlSelColumn c = (PsqlSelColumn) o;
			if (c.isCompCol()) {
				cols.add(c.getExpressionOfCompCol());
			} else if (!(c instanceof RptPsqlFormulaColumn) && !c.isHide() && !c.isNotResolved()) {
				cols.add(c.getPsqlTable().getQaulifiedNameCorr(qlf, si.getExtraNameChar(), si.getQuoteChar(), si.getExtraKeywords(), null)
						+ "." + c.getQuotedName(si.getExtraNameChar(), si.getQuoteChar(), si.getExtraKeywords(), null));
			}
		}
		StringJoiner from = new StringJoiner(", ");
		for (Object t : vTables) {
			from.add(((PsqlTable) t).getTableRef(qlf, si.getExtraNameChar(), si.getQuoteChar(), si.getExtraKeywords(), null));
		}
		String where = getRawWhereClauseString(false, false);
		return (isDistinct() ? "SELECT DISTINCT " : "SELECT ") + cols + " FROM " + from + (where.length() == 0 ? "" : " WHERE " + where);
	}

	/** The joins (from.column operator to.column) and the search conditions, joined by AND. */
	public String getRawWhereClauseString(boolean b, boolean b2) {
		JetUConnection conn = getUConnection();
		JetUSupportInfo si = conn.getSupportInfo();
		int qlf = conn instanceof JetUJDBCConnection ? ((JetUJDBCConnection) conn).getQualifiedNamePattern() : 0;
		StringJoiner where = new StringJoiner(" AND ");
		for (Object o : vPsqlJoin) {
			PsqlJoin j = (PsqlJoin) o;
			where.add(j.getTableFrom().getQaulifiedNameCorr(qlf, si.getExtraNameChar(), si.getQuoteChar(), si.getExtraKeywords(), null) + "."
					+ j.getColumnFrom().getQuotedName(si.getExtraNameChar(), si.getQuoteChar(), si.getExtraKeywords(), null) + " "
					+ j.getOperator() + " "
					+ j.getTableTo().getQaulifiedNameCorr(qlf, si.getExtraNameChar(), si.getQuoteChar(), si.getExtraKeywords(), null) + "."
					+ j.getColumnTo().getQuotedName(si.getExtraNameChar(), si.getQuoteChar(), si.getExtraKeywords(), null));
		}
		String cond = getStringOfSearchConditionGroups();
		if (cond != null && cond.length() > 0) {
			where.add(vPsqlJoin.isEmpty() ? cond : "(" + cond + ")");
		}
		return where.toString();
	}

	public boolean getRepreparedStatus() {
		return false;
	}

	public Object getSimpleTableWhere() {
		return null;
	}

	public Object getSupportInfo() {
		return getUConnection().getSupportInfo();
	}

	/** The connection set, else the data source's default one. */
	public JetUConnection getUConnection() {
		return connection != null ? connection : getDatabase().getConnection();
	}

	public String getUnionQueryString(boolean b, String string) {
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

	public void setModified() {
	}

	public void setPathName(String string) {
		pathName = string;
	}

	public void setReparse() {
	}

	public void setResolved(boolean b) {
	}

	public void setRptUserName(String string) {
	}

	public void setUConnection(JetUConnection jetUConnection) {
		connection = jetUConnection;
	}

	public void setUniverse(Object object) {
		universe = (JetUUniverse) object;
	}

	/** The catalog and the name of the data source this query is over. */
	public void setUniverse(Object object, String string) {
		universe = (JetUUniverse) object;
		dataSourceName = string;
	}

	public void setUserSupportInfo(JetUJdbcSupportInfo jetUJdbcSupportInfo) {
	}

}
