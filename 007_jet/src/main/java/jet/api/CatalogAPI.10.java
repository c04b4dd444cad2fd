package jet.api;

import java.util.Vector;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUDBTreeNode;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUProcField;
import jet.universe.JetUQueriable;
import jet.universe.JetUQueriableField;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;

/**
 * Read-only views over the queries, tables and fields of the catalog universe held in cat. Most
 * public methods come in two forms: one uses cat's default database, the other resolves a named
 * database through getDatabase. Each public entry makes cat the current universe before any
 * lookup.
 */
public class CatalogAPI extends API {

	// member variables
	JetUUniverse cat;

	/**
	 * Lists each table of the query with its columns. Column names come from getFldName, not
	 * resource names. With fromDatabase the columns are read from the live table or view
	 * definitions instead.
	 */
	public QueryTableInfo getColumns(String databaseName, String queryName, boolean fromDatabase) {
		clearMsg();
		// Makes cat the current universe before the database and query lookups below.
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database!=null)
			query = database.GetQueryByResourceName(queryName);
		if (query==null) {
			setError("getColumns(" + queryName + "): void query name. ");
			// An unknown database or query yields a new QueryTableInfo, not null, and the reason
			// is left in the error message.
			return new QueryTableInfo(1);
		}
		return getColumns(query, fromDatabase);
	}

	/**
	 * Tables are listed in first-seen order. Tables that own a selected field come first, then any
	 * other table the query joins or references.
	 */
	QueryTableInfo getColumns(JetUQuery query, boolean fromDatabase) {
		Vector dbFields = query.getDBFields();
		// Names of every table used by the query. This list is only read when fromDatabase is
		// true.
		Vector psqlTableInQuery = new Vector();
		Vector psqlTablesVector = query.getPsqlQuery().getPsqlTablesVector();
		QueryTableInfo qi = new QueryTableInfo(8);
		for (int i = 0; i < dbFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)dbFields.elementAt(i);
			// Only plain field columns carry a table. Computed and other field kinds are skipped
			// here.
			if (field instanceof JetUFldQueryField) {
				String tableName = ((JetUFldQueryField)field).getTableShowName();
				String fieldName = field.getFldName();
				int index = qi.indexOf(tableName);
				if (index==-1) { // tableName doesn't exist in qi
					TableInfo ti = new TableInfo(tableName, 16);
					ti.add(fieldName);
					qi.add(ti);
					psqlTableInQuery.add(tableName);
				} else {
					qi.getTableInfo(index).add(fieldName);
				}
			}
		}

		// Adds tables that the query uses but selects no field from. For example, a table that
		// appears only in a join.
		for (int i=0; i<psqlTablesVector.size(); i++) {
			String tableName = ((PsqlTable)psqlTablesVector.elementAt(i)).getShowName(false);
			if (qi.indexOf(tableName)==-1)
				psqlTableInQuery.add(tableName);
		}

		// Discards the field-based result and rebuilds it from the connection's table and view
		// definitions, in the order of psqlTableInQuery.
		if (fromDatabase) {
			qi = new QueryTableInfo(8);
			JetUConnection conn = query.getDatabase().getConnection();
			for (int i=0; i<psqlTableInQuery.size(); i++) {
				String tableName = (String)psqlTableInQuery.elementAt(i);
				JetUTableView tv = conn.GetTableOrViewByResourceName(tableName);
				// A table the connection cannot resolve is left out of the result rather than
				// reported.
				if (tv!=null) {
					Vector fields = tv.getFields();
					TableInfo ti = new TableInfo(tableName, 16);
					for (int j=0; j<fields.size(); j++) {
						ti.add(((JetUField)fields.elementAt(j)).getFldName());
					}
					qi.add(ti);
				}
			}
		}
		return qi;
	}

	/**
	 * Get tables and columns contained by the specified query
	 * Column names are resource names and table names are show names
	 * @param queryName resource name of a query
	 * @return QueryTableInfo including table names and column names of the query
	 */
	public QueryTableInfo getMapColumns(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		if (query==null) {
			setError("getMapColumns(" + queryName + "): void query name. ");
			return new QueryTableInfo(1);
		}
		return getMapColumns(query);
	}

	/**
	 * Get tables and columns contained by specified query in assigned catalog universe
	 * Column names are resource names and table names are show names
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return QueryTableInfo including table names and column names of the query
	 */
	public QueryTableInfo getMapColumns(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database!=null)
			query = database.GetQueryByResourceName(queryName);
		if (query==null) {
			setError("getMapColumns(" + queryName + "): void query name. ");
			return new QueryTableInfo(1);
		}
		return getMapColumns(query);
	}

	/**
	 * Same grouping as getColumns, but the columns are reported by resource name.
	 */
	QueryTableInfo getMapColumns(JetUQuery query) {
		Vector dbFields = query.getDBFields();
		QueryTableInfo qi = new QueryTableInfo(8);
		// Set again so that direct package callers also run with cat as the current universe.
		JetUUniverse.setUniverse(cat);
		for (int i = 0; i < dbFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)dbFields.elementAt(i);
			if (field instanceof JetUFldQueryField) {
				String tableName = ((JetUFldQueryField)field).getTableShowName();
				String fieldName = field.getResourceName();
				int index = qi.indexOf(tableName);
				if (index==-1) { // tableName doesn't exist in qi
					TableInfo ti = new TableInfo(tableName, 16);
					ti.add(fieldName);
					qi.add(ti);
				} else {
					qi.getTableInfo(index).add(fieldName);
				}
			}
		}
		return qi;
	}

	/**
	 * Get the comp column names contained by the specified query
	 * @param queryName resource name of a query
	 * @return resource names of the comp columns
	 */
	public String[] getCompColumns(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getCompColumns(query);
	}

	/**
	 * Get the comp column names contained by the specified query in the assigned universe
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return resource names of the comp columns
	 */
	public String[] getCompColumns(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database == null) 
			return new String[0];
		query = database.GetQueryByResourceName(queryName);
		return getCompColumns(query);
	}

	String[] getCompColumns(JetUQuery query) {
		Vector compCols = new Vector();
		Vector queryFields = query.getFields();
		for (int i = 0; i < queryFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)queryFields.elementAt(i);
			if (field instanceof JetUCompColQueryField) {
				compCols.add(field);
			}
		}
		// Keeps the order in which the computed columns appear in the query's fields.
		String[] ret = new String[compCols.size()];
		for (int i = 0; i < compCols.size(); i++) {
			JetUCompColQueryField field = (JetUCompColQueryField)compCols.elementAt(i);
			ret[i] = field.getResourceName();
		}
		return ret;
	}

	/**
	 * Get the comp column handles contained by the specified query in the assigned universe
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return qualified names of the comp columns
	 */
	public String[] getCompColumnHandles(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getCompColumnHandles(query);
	}

	/**
	 * Same selection as getCompColumns, but returns qualified names instead of resource names.
	 */
	String[] getCompColumnHandles(JetUQuery query) {
		Vector compCols = new Vector();
		Vector queryFields = query.getFields();
		for (int i = 0; i < queryFields.size(); i++) {
			JetUQueryField field = (JetUQueryField)queryFields.elementAt(i);
			if (field instanceof JetUCompColQueryField) {
				compCols.add(field);
			}
		}
		String[] ret = new String[compCols.size()];
		for (int i = 0; i < compCols.size(); i++) {
			JetUCompColQueryField field = (JetUCompColQueryField)compCols.elementAt(i);
			ret[i] = field.getQualifyName();
		}
		return ret;
	}

	/**
	 * Return joined tables and columns of the specified query.
	 * @param queryName resource name of a query
	 * @return array of joined tables and columns of the query. 
	 * if no join information in the query, return an empty array
	 * Each row holds 7 elements
	 * (1) table 1 name
	 * (2) col name in table 1
	 * (3) table 2 name
	 * (4) col name in table 2
	 * (5) join operator
	 * (6) "false"
	 * (7) outer join value
	 */
	public String[][] getJoins(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getJoins(query);
	}

	/**
	 * Return joined tables and columns of the specified query.
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return array of joined tables and columns of the query. 
	 * if no join information in the query, return an empty array
	 * Each row holds 7 elements
	 * (1) table 1 name
	 * (2) col name in table 1
	 * (3) table 2 name
	 * (4) col name in table 2
	 * (5) join operator
	 * (6) "false"
	 * (7) outer join value
	 */
	public String[][] getJoins(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0][0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getJoins(query);
	}

	public JoinInfo[] getJoinInfos(String queryName) {
		return transferJoinInfo(getJoins(queryName));
	}

	public JoinInfo[] getJoinInfos(String databaseName, String queryName) {
		return transferJoinInfo(getJoins(databaseName, queryName));
	}

	/**
	 * Converts 7-column join rows into JoinInfo objects, one per row, in row order.
	 */
	JoinInfo[] transferJoinInfo(String[][] joins) {
		if (joins==null)
			return new JoinInfo[0];
		JoinInfo[] infos = new JoinInfo[joins.length];
		int outerJoin;
		for (int i=0; i<infos.length; i++) {
			try {
				// A missing or non-numeric outer-join value becomes 0.
				outerJoin = Integer.parseInt(joins[i][6]);
			} catch (NumberFormatException e) {
				outerJoin = 0;
			}
			// Arguments are taken out of row order: the operator (column 4) is passed between the
			// first table/column pair and the second.
			infos[i] = new JoinInfo(joins[i][0], joins[i][1], joins[i][4], joins[i][2], joins[i][3], joins[i][5].equalsIgnoreCase("true"), outerJoin);
		}
		return infos;
	}

	String[][] getJoins(JetUQuery query) {
		if (query!=null) {
			Vector joinsVector = query.getPsqlQuery().getPsqlJoinsVector();

			// Each row has exactly 7 entries. An empty joins vector gives a 0-row array.
			String[][] ret = new String[joinsVector.size()][7];
			for (int i = 0; i < joinsVector.size(); i++) { 
				PsqlJoin join = (PsqlJoin)joinsVector.elementAt(i);
				ret[i][0] = join.getTableFrom().getName();
				ret[i][1] = join.getColumnFrom().getName();
				ret[i][2] = join.getTableTo().getName();
				ret[i][3] = join.getColumnTo().getName();
				ret[i][4] = join.getOperator();
				// This flag is always "false", so transferJoinInfo always builds JoinInfo with
				// false.
				ret[i][5] = "false";
				ret[i][6] = String.valueOf(join.getOuterJoin());
			}
			return ret;
		}
		return new String[0][0];
	}

	/**
	 * Specific conditions in QBE grid of the specified query
	 * @param queryName resource name of a query
	 * @return array of QBE conditions
	 * (1) table name
	 * (2) column name
	 * (3) condition1
	 * (4) condition2
	 * (5) etc
	 */
	public String[][] getQBEInfo(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getQBEInfo(query);
	}

	/**
	 * Specific conditions in QBE grid of the specified query in assigned universe
	 * @param databaseName resource name of a catalog universe 
	 * @param queryName resource name of a query
	 * @return array of QBE conditions
	 * (1) table name
	 * (2) column name
	 * (3) condition1
	 * (4) condition2
	 * (5) etc
	 */
	public String[][] getQBEInfo(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0][0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getQBEInfo(query);
	}

	String[][] getQBEInfo(JetUQuery query) {
		if (query!=null) {
			Vector selColumnsVector = query.getPsqlQuery().getSelColsVector();
			int maxCond = 0;
			for (int i=0; i<selColumnsVector.size(); i++) {
				Vector psqlConditions = ((PsqlSelColumn)selColumnsVector.elementAt(i)).getConditionsVector();
				if (psqlConditions.size() > maxCond)
					maxCond = psqlConditions.size();
			}
			// Columns 0 and 1 hold table and column, and the conditions follow. The width fits the
			// column with the most conditions. Example: condition counts 1 and 3 give width 5, and
			// the first row keeps nulls in [3] and [4].
			String[][] ret = new String[selColumnsVector.size()][maxCond+2];
			for (int i=0; i<selColumnsVector.size(); i++) {
				PsqlSelColumn salCol = (PsqlSelColumn)selColumnsVector.elementAt(i);
				Vector psqlConditions = salCol.getConditionsVector();
				ret[i][1] = salCol.getName();
				ret[i][0] = salCol.getTableName();
				for (int j=0; j<psqlConditions.size(); j++) {
					ret[i][j+2] = (String)psqlConditions.elementAt(j);
				}
			}
			return ret;
		} 
		return new String[0][0];
	}

	public QBEInfo[] getQBEInfos(String queryName) {
		return transferQBEInfo((String[][])getQBEInfo(queryName));
	}

	public QBEInfo[] getQBEInfos(String databaseName, String queryName) {
		return transferQBEInfo((String[][])getQBEInfo(databaseName, queryName));
	}

	QBEInfo[] transferQBEInfo(String[][] array) {
		if (array.length == 0)
			return new QBEInfo[0];
		// Upper bound for the result: every cell of every row. It relies on all rows having the
		// width of row 0, which getQBEInfo guarantees. Example: 2 rows of width 5 reserve 10
		// slots.
		QBEInfo[] infos = new QBEInfo[array.length*array[0].length];
		int pos = 0;
		for (int i=0; i<array.length; i++) {
			// Starts at 2 to skip the table and column cells. Null padding and empty conditions
			// produce no QBEInfo.
			for (int j=2; j<array[i].length; j++) {
				if (array[i][j]!=null && array[i][j].length()!=0) {
					infos[pos++] = new QBEInfo(array[i][0], array[i][1], array[i][j]);
				}
			}
		}
		// Trims the buffer to the conditions actually found. Example: 4 conditions out of 10 slots
		// give a 4-element result.
		QBEInfo[] ret = new QBEInfo[pos];
		System.arraycopy(infos, 0, ret, 0, pos);
		return ret;
	}

	/**
	 * Return all the subqueries in current query.
	 * @param queryName resource name of a query
	 * @return resource name of subqueries
	 */
	public String[] getSubQueries(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		if (query==null)
			setError("getSubQueries(" + queryName + "): invalid query name");
		return getSubQueries(query);
	}

	/**
	 * Return all the subqueries in current query.
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a query
	 * @return resource name of subqueries
	 */
	public String[] getSubQueries(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		JetUQuery query = null;
		if (database != null)
			query = database.GetQueryByResourceName(queryName);
		if (query==null)
			setError("getSubQueries(" + queryName + "): invalid query name");
		return getSubQueries(query);
	}

	/**
	 * Scans the query's conditions for names of other queries in the same database. Each collected
	 * name is returned without its first character.
	 */
	String[] getSubQueries(JetUQuery query) {
		Vector tmpQryName = new Vector();

		if (query==null) {
			setError("getSubQueries( ): void qryName");
			return new String[0];
		}
		// Resource names of all queries in the query's database, the candidates a condition
		// operand may name.
		Vector qryVector = query.getDatabase().getQueries();
		String[] qryNameLib = new String[qryVector.size()];
		for (int i=0; i<qryVector.size(); i++) {
			qryNameLib[i] = ((JetUQuery)qryVector.elementAt(i)).getResourceName();
		}
		RptPsqlQuery psqlQuery = query.getPsqlQuery();
		Vector searchConditionGroups = RptPsqlQuery.convertExpression2Vector(psqlQuery.getSearchConditionGroups());
		// Grouped search conditions take precedence. The flat AND expression vector is used only
		// when no groups exist.
		if (searchConditionGroups==null || searchConditionGroups.size()==0) {
			Vector andExpressionVector = psqlQuery.getAndExpressionVector();
			if (andExpressionVector == null || andExpressionVector.size() == 0)
				return new String[0];
			// The flat vector holds 4 entries per condition, and only entries 1 and 3 are checked.
			// Example: size 8 gives 2 conditions and reads indices 1, 3, 5 and 7. Trailing entries
			// beyond a multiple of 4 are ignored.
			for (int i = 0, index=0, conditionCount=andExpressionVector.size()/4; i < conditionCount; i++) {
				index++; // skip first element of the condition
				String q1 = (String)andExpressionVector.elementAt(index++);
				index++; // skip third element of the condition
				String q2 = (String)andExpressionVector.elementAt(index++);
				parseSubquery(tmpQryName, qryNameLib, q1);
				parseSubquery(tmpQryName, qryNameLib, q2);
			}
		} else {
			for (int i = 0; i < searchConditionGroups.size(); i++) {
				Vector group = (Vector)searchConditionGroups.elementAt(i);
				String[] pair = null; // [0]:q1, [2]:q2. [1]/[3] are omitted
				for (int j = 0; j < group.size(); j++) {
					pair = (String[])group.elementAt(j);
					parseSubquery(tmpQryName, qryNameLib, pair[0]);
					parseSubquery(tmpQryName, qryNameLib, pair[2]);
				}
			}
		}

		String[] ret = new String[tmpQryName.size()];
		// drop the leading marker character
		for (int i = 0; i < tmpQryName.size(); i++) {
			// Every collected entry must hold at least one character, because substring(1) on an
			// empty string throws.
			ret[i] = ((String)tmpQryName.elementAt(i)).substring(1);
		}
		return ret;
	}

	/**
	 * Get all the AND conditions of specified query.
	 * @param queryName resource name of a query
	 * @return AND conditions, one row of 4 strings for each AND condition.
	 */
	public String[][] getAndConditions(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQuery query = cat.getDatabase().GetQueryByResourceName(queryName);
		return getAndConditions(query);
	}

	public String[][] getAndConditions(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0][0];
		JetUQuery query = database.GetQueryByResourceName(queryName);
		return getAndConditions(query);
	}

	/**
	 * Returns one 4-string row per condition. Both the flat and the grouped forms put their
	 * entries in a different column order, shown below.
	 */
	String[][] getAndConditions(JetUQuery query) {
		if (query!=null) {
			RptPsqlQuery psqlQuery = query.getPsqlQuery();
			Vector searchConditionGroups = RptPsqlQuery.convertExpression2Vector(psqlQuery.getSearchConditionGroups());
			if (searchConditionGroups==null || searchConditionGroups.size()==0) {
				Vector andExpressionVector = psqlQuery.getAndExpressionVector();
				if (andExpressionVector == null || andExpressionVector.size() == 0)
					return new String[0][0];
				// Integer division drops a trailing partial condition. Example: 9 entries give 2
				// rows.
				int conditionCount = andExpressionVector.size()/4;
				String[][] ret = new String[conditionCount][4];
				for (int i=0, index=0; i<conditionCount; i++) {
					String q1 = (String)andExpressionVector.elementAt(index++);
					String tableOrMap = (String)andExpressionVector.elementAt(index++);
					String condition = (String)andExpressionVector.elementAt(index++);
					String table = (String)andExpressionVector.elementAt(index++);
					// Flat entries 1, 2 and 3 become columns 0, 1 and 2, and entry 0 moves to
					// column 3.
					ret[i][3] = q1;
					ret[i][0] = tableOrMap;
					ret[i][1] = condition;
					ret[i][2] = table;
				}
				return ret;
			} else {
				// Rows are the sum of all group sizes, and index runs across groups. Example:
				// groups of 2 and 3 give 5 rows.
				int conditionCount = 0;
				int index = 0;
				for (int i=0; i<searchConditionGroups.size(); i++) {
					conditionCount += ((Vector)searchConditionGroups.elementAt(i)).size();
				}
				String[][] ret = new String[conditionCount][4];
				for (int i = 0; i < searchConditionGroups.size(); i++) {
					Vector group = (Vector)searchConditionGroups.elementAt(i);
					String[] pair = null;
					for (int j = 0; j < group.size(); j++) {
						pair = (String[])group.elementAt(j);
						// Grouped form: pair[3] becomes column 0, and pair[0..2] fill columns 1 to
						// 3.
						ret[index][0] = pair[3];
						ret[index][1] = pair[0];
						ret[index][2] = pair[1];
						ret[index][3] = pair[2];
						index++;
					}
				}
				return ret;
			}
		} else 
			setError("getAndConditions( ): void qryName ");

		return new String[0][0];
	}

	public AndInfo[] getAndInfos(String queryName) {
		return IsMappingNameExist(getAndConditions(queryName));
	}

	public AndInfo[] getAndInfos(String databaseName, String queryName) {
		return IsMappingNameExist(getAndConditions(databaseName, queryName));
	}

	/**
	 * Converts each 4-string row into an AndInfo with the columns in the same order. A null array
	 * gives an empty result.
	 */
	private AndInfo[] IsMappingNameExist(String[][] array) {
		if (array==null)
			return new AndInfo[0];
		AndInfo[] ret = new AndInfo[array.length];
		for (int i=0; i<ret.length; i++) {
			ret[i] = new AndInfo(array[i][0], array[i][1], array[i][2], array[i][3]);
		}
		return ret;
	}

	/**
	 * Get resource names of the columns of a table, view or query
	 * @param queryName resource name of a table, view or query
	 * @return resource names of its columns
	 */
	public String[] getColumnMappingnames(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUQueriable queriable = cat.getDatabase().getQueriableByResourceName(queryName);
		return getColumnMappingnames(queriable);		
	}

	public String[] getColumnMappingnames(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0];
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getColumnMappingnames(queriable);		
	}

	/**
	 * Every field of the queriable is cast to JetUResourceEntity, so a field of another type
	 * throws ClassCastException.
	 */
	String[] getColumnMappingnames(JetUQueriable queriable) {
		Vector vector;
		String resourceNames[];
		if (queriable!=null) {
			vector = queriable.getFields();
			resourceNames = new String[vector.size()];
			for (int i = 0; i < vector.size(); i++){
				resourceNames[i] = ((JetUResourceEntity)vector.elementAt(i)).getResourceName();
			}
			return resourceNames;
		}
		setError("getColumnMappingnames(): void qryName");
		return new String[0];
	}

	/**
	 * Return the table names and columns of the queriable which can be grouped by.
	 * @param queryName resource name of a queriable
	 * @return table name and columns which can be grouped by
	 */
	public QueryTableInfo getColumnsCanBeGroupedBy(String queryName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQueriable queriable = cat.getDatabase().getQueriableByResourceName(queryName);
		return getColumnsCanBeGroupedBy(queriable);		
	}

	/**
	 * Return the table names and columns of the queriable which can be grouped by.
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a queriable
	 * @return table name and columns which can be grouped by
	 */
	public QueryTableInfo getColumnsCanBeGroupedBy(String databaseName, String queryName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new QueryTableInfo(0);
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getColumnsCanBeGroupedBy(queriable);		
	}

	/**
	 * Plain field columns are grouped under their table show name. File, UDS and procedure fields
	 * are grouped under the queriable's own resource name. Other field kinds are left out.
	 */
	QueryTableInfo getColumnsCanBeGroupedBy(JetUQueriable queriable) {
		QueryTableInfo ret = new QueryTableInfo(8);
		if (queriable!= null){

			Vector vector = queriable.getFields();
			// A null field vector is treated as no fields, which gives an empty result.
			int count = (vector == null) ? 0 : vector.size();
			for (int i = 0; i < count; i++) {
				JetUQueriableField field = (JetUQueriableField)vector.elementAt(i);
				if (field instanceof JetUFldQueryField) {
					String queryName = ((JetUFldQueryField)field).getTableShowName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(queryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(queryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				} else if (field instanceof JetUFileQueryField) {
					String qryName = queriable.getResourceName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(qryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(qryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				} else if (field instanceof JetUUDSField) {
					String qryName = queriable.getResourceName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(qryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(qryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				} else if (field instanceof JetUProcField) {
					String qryName = queriable.getResourceName();
					String fieldName = ((JetUDBTreeNode)field).getResourceName();
					int index = ret.indexOf(qryName);
					if (index==-1) { // name doesn't exist in ret
						TableInfo ti = new TableInfo(qryName, 16);
						ti.add(fieldName);
						ret.add(ti);
					} else {
						ret.getTableInfo(index).add(fieldName);
					}
					
				}
			}
		}
		return ret;
	}

	/**
	 * Get the formulae for a specified query
	 * @param queryName resource name of a queriable
	 * @return the formulae
	 */
	public String[] getFormulaeForQuery(String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = cat.getDatabase();
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getFormulaeForQuery(queriable, cat, database);
	}

	/**
	 * Get the formulae for a specified query in assigned catalog universe
	 * @param databaseName resource name of a catalog universe
	 * @param queryName resource name of a queriable
	 * @return the formulae
	 */
	public String[] getFormulaeForQuery(String databaseName, String queryName) {
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(databaseName, cat);
		if (database == null) 
			return new String[0];
		JetUQueriable queriable = database.getQueriableByResourceName(queryName);
		return getFormulaeForQuery(queriable, cat, database);
	}

}
