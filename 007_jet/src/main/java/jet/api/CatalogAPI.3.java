package jet.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.psql.RptPsqlQuery;
import jet.universe.psql.RptPsqlTools;
import toolkit.db.ConnectionToolkit;
import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlFKey;
import toolkit.db.PsqlFKeyCol;
import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlKeyCol;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.gui.JdbcDatabase;

/**
 * Catalog operations over the universe held in cat. Each public entry point first makes cat the
 * current universe through JetUUniverse.setUniverse, and most clear the message state. Failures
 * are recorded with setError and reported as a null, false or empty-array return rather than an
 * exception.
 */
public class CatalogAPI extends API {
	public static final int JDBC_ODBC_BRIDGE = JdbcDatabase.JDBC_ODBC_BRIDGE;
	public static final int JDBC = JdbcDatabase.JDBC;
	private static final String BuildDefaultUniverse = "jdbc:odbc:";
	JetUUniverse cat;

	private boolean C = true;

	/**
	 * Inserts a table or view into a connection of the given data source.
	 *
	 * @param dataSourceName String name of the data source
	 * @param connectionName String name of the connection, null for the default connection
	 * @param resourceName String resource name to give the table, empty to use the table name
	 * @param CatalogName String catalog of the table
	 * @param SchemaPattern String schema of the table
	 * @param tableName String name of the table in the database
	 * @param objectType int type of the object to insert
	 * @param keyChar String whose first character is used as the key character, may be null
	 *
	 * @return String qualified name of the inserted table if succeeded, null otherwise.
	 */
	public String insertTable(String dataSourceName, String connectionName, String resourceName, String CatalogName,
							  String SchemaPattern, String tableName, int objectType, String keyChar) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		int javaType;
		JetUJDBCConnection conn = null;
		JetUDatabase database = getDatabase(dataSourceName, cat);
		if (database != null) {
			// conn stays null when the data source or connection cannot be found, or when that
			// connection is not a JetUJDBCConnection. In every such case the call ends with the
			// "no such connection" error below.
			conn = BuildDefaultUniverse(dataSourceName, connectionName);
		}
		if (isNameExist(dataSourceName, resourceName, cat)) {
			setError("insert(" +
					 "\"" + CatalogName + "\"," +
					 "\"" + SchemaPattern + "\"," +
					 "\"" + tableName + "\"," + '"' +
					 objectType + '"' +
					 "):" + resourceName +
					 " already exists.");
			return null;
		}

		if (conn != null) {
			// The table only counts if it appears in the listing for this catalog, schema and
			// objectType. Any other name falls through to the "void tablename" error.
			Vector tables = getTablesInDatabase(dataSourceName, connectionName, CatalogName, SchemaPattern, true,
					objectType);
			if (DbTools.hasTheStringInVector(tableName, tables)) {
				// map the object type to the table type used by TableInfo
				switch (objectType) {
					case 2:
						javaType = 1;
						break;
					case 3:
						javaType = 2;
						break;
					case 13:
						javaType = 8;
						break;
					case 14:
						javaType = 4;
						break;
					default:
						javaType = 0;
						setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
								 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType +
								 '"' + "):void Type "
								 + javaType);
				}

				try {
					toolkit.db.TableInfo table = new toolkit.db.TableInfo(CatalogName, SchemaPattern,
							tableName, javaType);
					Connection jdbcconn = ConnectionToolkit.getConnection(conn);
					// Columns are read over the live JDBC connection before the view is built, so
					// the new view carries the column list.
					table.getColumns(jdbcconn);
					Character keychar = null;
					// A null, empty or all-blank keyChar means no key character. Otherwise only
					// the first character of the untrimmed string is used, so "#ab" gives '#' and
					// " x" gives a space.
					if (keyChar != null && keyChar.trim().length() != 0) {
						keychar = Character.valueOf(keyChar.charAt(0));
					}
					JetUTableView view = conn.addTableView( (resourceName == null || resourceName.length() == 0) ?
												 tableName :
												 resourceName,
												 table, keychar);
					if (view == null) {
						// The pooled JDBC connection is handed back before returning, both here
						// and on the success path.
						ConnectionToolkit.freeConnection(jdbcconn);
						setError("insert(" +
								 "\"" + CatalogName + "\"," +
								 "\"" + SchemaPattern + "\"," +
								 "\"" + tableName + "\"," + '"' + objectType +
								 '"' + "):can not insert table into connection.");
						return null;
					}
					else {
						if (resourceName != null && resourceName.length() > 0) {
							view.setResourceName(resourceName);
						}
						else {
							// The resource name now equals the table name, so the lookup by
							// resource name below finds a view added under its table name.
							resourceName = tableName;
						}
						// The qualified name comes from looking the view up again by resource name
						// and javaType. The returned view is not used for this.
						JetUConnection tempConn = IsMappingNameOK(dataSourceName,
								connectionName);
						JetUTableView table1 = tempConn.getTableViewsByResourceName(resourceName,
								javaType);
						String qualifyname = table1.getQualifyName();
						// handles is keyed by qualified name. Inserts notify with 0, while
						// computed-column changes notify with 2.
						handles.put(qualifyname, table1);
						createHandles(table1, qualifyname);
						ConnectionToolkit.freeConnection(jdbcconn);
						notifyReference(table1, 0);
						return qualifyname;
					}
				}
				catch (ClassNotFoundException e) {
					setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
							 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType +
							 '"' + "):can not insert table into connection.");
					return null;
				}
				catch (SQLException e) {
					setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
							 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType +
							 '"' + "):can not insert table into connection.");
					return null;
				}
			}
			else {
				setError("insert(" + "\"" + CatalogName + "\"," + "\"" +
						 SchemaPattern + "\"," + "\"" + tableName + "\"," + '"' + objectType + '"' +
						 "):void tablename " +
						 tableName);
			}
		}
		else {
			setError("insert(" + "\"" + CatalogName + "\"," + "\"" + SchemaPattern +
					 "\"," + "\"" + tableName + "\"," + '"' + objectType + '"' +
					 "):there is no such connection in current data source. Please insert a connection first.");
		}
		return null;
	}

	/**
	 *  Checks if a function or formula exists in the database.
	 *
	 * @param databaseName String Name of the database.
	 * @param name String name of the formula in database.
	 *
	 * @return boolean.
	 */

	protected boolean checkFmlName(String databaseName, String name) {
		JetUUniverse.setUniverse(cat);
		Vector formulas = cat.getFormulasInDatabase(databaseName);
		if (formulas != null && name != null) {
			// Any case-insensitive match returns true, so the scan order does not matter. A null
			// formula list or a null name gives false.
			for (int i = formulas.size(); --i >= 0; ) {
				if ( ( (JetUFormula) formulas.elementAt(i)).getResourceName().equalsIgnoreCase(
						name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * return primarykeys of a table/view<b>
	 * Example:<br>
	 * getPrimaryKeys("orders");<br>
	 * This will return all the primary keys of "orders" table.
	 * @param resourceName  String. Name of the table
	 * @return String[] names of the primary key columns.
	 */

	public String[] getPrimaryKeys(String resourceName) {
		return (getPrimaryKeys(getDefaultDataSourceName(), resourceName));
	}

	/**
	 * return primarykeys of a table/view<b>
	 * @see getPrimaryKeys
	 * @param dataSourceName  String. Name of the data source
	 * @param resourceName  String. Name of the table
	 * @return String[] names of the primary key columns.
	 */

	public String[] getPrimaryKeys(String dataSourceName, String resourceName) {
		return getPrimaryKeys(dataSourceName, null, resourceName);
	}

	/**
	 * return primarykeys of a table/view<b>
	 * @see getPrimaryKeys
	 * @param dataSourceName  String. Name of the data source
	 * @param connectionName  String. Name of the connection
	 * @param resourceName  String. Name of the table
	 * @return String[] names of the primary key columns.
	 */

	public String[] getPrimaryKeys(String dataSourceName, String connectionName, String resourceName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUConnection conn = this.IsMappingNameOK(dataSourceName, connectionName);
		if (conn != null) {
			JetUTableView table = conn.GetTableOrViewByResourceName(resourceName);
			if (table != null) {
				// The key names come from converting the view to a PsqlTable. An unknown
				// connection or table gives an empty array, never null.
				PsqlTable t = RptPsqlTools.UTableToPsqlTable(table, true);
				Vector keys = t.getPKeyCols();
				String[] names = new String[keys.size()];
				for (int i = 0; i < keys.size(); i++) {
					names[i] = ( (PsqlKeyCol) keys.elementAt(i)).getName();
				}
				return names;
			}
		}
		return new String[] {};
	}

	public String[] getForeignKeys(String resourceName) {
		return (getForeignKeys(getDefaultDataSourceName(), resourceName));
	}

	/**
	 * A null connectionName selects the data source's default connection. The result is non-null
	 * only for a JDBC connection; an unknown data source, an unknown connection or a non-JDBC
	 * connection all give null.
	 */
	private JetUJDBCConnection BuildDefaultUniverse(String dataSourceName, String connectionName) {

		JetUDatabase ds = getDatabase(dataSourceName, cat);
		if (ds != null) {
			jet.universe.JetUConnection conn = null;
			if (connectionName == null) {
				conn = ds.getConnection();
			}
			else {
				conn = ds.getConnectionByResourceName(connectionName);
			}
			if (conn != null && conn instanceof JetUJDBCConnection) {
				return (JetUJDBCConnection) conn;
			}

		}
		return null;
	}

	public String[] getForeignKeys(String dataSourceName, String resourceName) {
		return getForeignKeys(dataSourceName, null, resourceName);
	}

	public String[] getForeignKeys(String dataSourceName, String connectionName, String resourceName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);

		// Unlike getPrimaryKeys, this path needs a JDBC connection, because the keys are refreshed
		// from live database metadata.
		JetUJDBCConnection conn = BuildDefaultUniverse(dataSourceName, connectionName);
		if (conn != null) {
			JetUTableView table = conn.GetTableOrViewByResourceName(resourceName);
			if (table != null) {
				PsqlTable t = RptPsqlTools.UTableToPsqlTable(table, true);
				try {
					Connection jdbcConn = ConnectionToolkit.getConnection(conn);
					// If opening the connection or reading metadata fails, the error is recorded
					// and the names are still built from whatever keys t already holds.
					PsqlJdbcDSInfo jdbcds = new PsqlJdbcDSInfo(jdbcConn, true);
					jdbcds.updatePKey(t);
					ConnectionToolkit.freeConnection(jdbcConn);
				}
				catch (SQLException e) {
					setError(e);
				}
				catch (ClassNotFoundException e) {
					setError(e);
				}
				Vector keys = t.getFKeys();
				String[] names = new String[keys.size()];
				for (int i = 0; i < keys.size(); i++) {
					names[i] = ( (PsqlKeyCol) keys.elementAt(i)).getName();
				}
				return names;
			}
		}
		return new String[] {};

	}

	/**
	 * For each foreign key of each query table, this adds an "=" join from the foreign-key column
	 * to the matching column of every table that JDBC(...) returns for the referenced table. It
	 * returns true when any join was built, including one that was already present. A query with a
	 * single table gets no joins.
	 */
	boolean getJoinLineWithForeignKeys(JetUDatabase ds, RptPsqlQuery query) {
		boolean hasjoins = false;
		Vector tables = query.getPsqlTablesVector();
		Vector joins = query.getPsqlJoinsVector();
		// Keys are refreshed from ds first, so getFKeys reflects the data source rather than stale
		// table data.
		updatePFKeys(tables, ds);
		if (tables.size() > 1) {
			for (int i = 0; i < tables.size(); i++) {
				PsqlTable ptable = (PsqlTable) tables.elementAt(i);
				Vector fkeys = ptable.getFKeys();
				if (!fkeys.isEmpty()) {
					for (int j = 0; j < fkeys.size(); j++) {
						PsqlFKey f = (PsqlFKey) fkeys.elementAt(j);
						Vector test = JDBC(tables, f.pkqlf, f.pkowner, f.pkname);
						if (test == null || test.isEmpty()) {
							break;
						}
						for (int m = 0; m < test.size(); m++) {
							PsqlTable ptest = (PsqlTable) test.elementAt(m);
							// A candidate with the same name as the referencing table (ignoring
							// case) ends the scan of candidates for this key, so a table is never
							// joined to itself here.
							if (ptest.getName().equalsIgnoreCase(ptable.getName())) {
								break;
							}
							else {
								String Pcolname = null;
								Vector fcols = f.getKeyColsVector();
								for (int n = 0; n < fcols.size(); n++) {
									PsqlFKeyCol fcol = (PsqlFKeyCol) fcols.elementAt(n);
									Pcolname = fcol.getPKColName();
									PsqlColumn fcolobj = ptable.getColumnByName(fcol.getFKColName());
									PsqlColumn Pcolobj = ptest.getColumnByName(Pcolname);
									if (JDBC_ODBC_BRIDGE(fcolobj, Pcolobj) ) {
										try {
											PsqlJoin join = new PsqlJoin(query.getPsqlTablesVector(), ptable, ptest,
													fcolobj, Pcolobj, "=");
											// The join is appended only when LoadNoCache(joins,
											// join) is false, while hasjoins is set either way.
											if (!LoadNoCache(joins, join)) {
												joins.addElement(join);
											}
											hasjoins = true;
										}
										catch (Exception e) {
											setError(e);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The join vector is written back to the query even when nothing was added.
		query.setPsqlJoinsVector(joins);
		return hasjoins;
	}

	/**
	 * Records a computed column into the given query of the default data source<b>
	 * @see insertCompCol
	 * @param queryname String Name of the query
	 * @param columnName String Name of the column
	 * @param func String Formula for the computed column
	 * @return String Qualified referenced name returned to the user by using which anyother opearation can be done.
	 */

	public String insertCompCol(String queryname, String columnName, String func) {
		return insertCompCol(getDefaultDataSourceName(), queryname, columnName, func);
	}

	/**
	 * Records a computed column into the given query. The type of the
	 * computed column is left unset.
	 * @param dataSourceName Name of the datasource
	 * @param queryname String Name of the query
	 * @param columnName String Name of the column
	 * @param expression String Formula for the computed column
	 * @return String Qualified referenced name returned to the user by using which anyother opearation can be done.
	 */

	public String insertCompCol(String dataSourceName, String queryname, String columnName, String expression) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQuery jetquery = null;
		JetUDatabase ds = null;
		if (dataSourceName != null && dataSourceName.length() != 0) {
			ds = cat.getDatabase(dataSourceName);
		}
		else {
			ds = cat.getDatabase();
		}

		if (ds == null) {
			setError("insertCompCol(" + dataSourceName + "," + queryname + "," + columnName + "," + expression +
					 "):invalid query name.");
			return null;
		}
		else {
			jetquery = ds.GetQueryByResourceName(queryname);
		}
		if (jetquery == null) {
			setError("insertCompCol(" + queryname + "," + columnName + "," + expression + "):invalid query name.");
		}
		else {
			String[] validColumns = getCompColumns(jetquery);
			if (exist(validColumns, columnName)) {
				setError("insertCompCol(" + queryname + "," + columnName + "," + expression + "):" +
						 columnName +
						 " already exists.");
			}

			else {
				// The column must be added before the lookup below, which fetches its qualified
				// name. That handle maps to the query, not to the field.
				insertCompCol(jetquery, columnName, expression);
				JetUResourceEntity qf = jetquery.getFieldByResourceName(columnName);
				if (qf != null) {
					String qualifyname = qf.getQualifyName();
					handles.put(qualifyname,
								jetquery);
					notifyReference(jetquery, 2);
					return qualifyname;
				}
			}
		}
		return null;
	}

	/**
	 * A new computed column has no table, index -1 and an unset type. It is registered both as a
	 * query field and in the psql query's vSelCols; deleteCompCol removes it from both, so the two
	 * lists must stay in step.
	 */
	void insertCompCol(JetUQuery jetquery, String columnName, String expression) {
		PsqlSelColumn caa = new PsqlSelColumn(null, columnName, -1, "", 0, 0, 0, 0, 0, "");
		caa.setCompCol(true);
		caa.setName(columnName);
		caa.setExpressionOfCompCol(expression);
		caa.isTypeSet = false;
		jetquery.addField(caa);
		jetquery.getPsqlQuery().vSelCols.addElement(caa);
	}

	public boolean deleteCompCol(String queryname, String columnName) {
		return deleteCompCol(getDefaultDataSourceName(), queryname, columnName);
	}

	public boolean deleteCompCol(String dataSourceName, String queryName, String columnName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUResourceEntity qf = null;
		JetUQuery jetquery = null;
		JetUDatabase ds = null;

		if (dataSourceName != null && dataSourceName.length() != 0) {
			ds = cat.getDatabase(dataSourceName);
		}
		else {
			ds = cat.getDatabase();
		}
		if (ds == null) {
			setError("deleteCompCol(" + dataSourceName + "," + queryName + "," + columnName +
					 "):invalid data source name.");
			return false;
		}
		jetquery = ds.GetQueryByResourceName(queryName);
		if (jetquery == null) {
			setError("deleteCompCol(" + queryName + "," + columnName + "):invalid query name.");
		}
		else {
			qf = jetquery.getFieldByResourceName(columnName);
			if (qf != null) {
				String qualifyName = qf.getQualifyName();
				deleteCompCol(jetquery, columnName);
				handles.remove(qualifyName);
				notifyReference(jetquery, 2);
				return true;
			}
			else {
				setError("deleteCompCol(" + queryName + "," + columnName + "):invalid column name.");
			}
		}
		return false;
	}

	/**
	 * Only the first JetUCompColQueryField whose name matches (ignoring case) is removed. A plain
	 * field with the same name is left untouched.
	 */
	void deleteCompCol(final JetUQuery jetquery, final String columnName) {
		Vector fields = jetquery.getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUQueryField f = (JetUQueryField) fields.elementAt(i);
			if (f instanceof JetUCompColQueryField && f.getResourceName().equalsIgnoreCase(columnName)) {
				PsqlSelColumn cc = f.getPsqlSelColumn();
				jetquery.removeField(f);
				jetquery.getPsqlQuery().vSelCols.removeElement(cc);
				break;
			}
		}
	}

	public boolean setCompCol(String queryname, String columnName, String func) {
		return setCompCol(getDefaultDataSourceName(), queryname, columnName, func);
	}

	public boolean setCompCol(String dataSourceName, String queryName, String columnName, String expression) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUQuery query = null;
		JetUDatabase ds = null;

		if (dataSourceName != null && dataSourceName.length() != 0) {
			ds = cat.getDatabase(dataSourceName);
		}
		else {
			ds = cat.getDatabase();
		}
		if (ds == null) {
			setError("setCompCol(" + dataSourceName + "," + queryName + "," + columnName +
					 "):void data source name.");
			return false;
		}
		query = ds.GetQueryByResourceName(queryName);
		if (query == null) {
			setError("setCompCol(" + queryName + "," + columnName + ", " + expression +
					 "):invalid query name.");
		}
		else {
			JetUResourceEntity cc = query.getFieldByResourceName(columnName);
			if (cc == null) {
				setError("setCompCol(" + queryName + "," + columnName + ", " + expression +
						 "):invalid column name.");
			}
			else {
				return setCompCol(query, columnName, expression);
			}
		}

		return false;
	}

	/**
	 * Only the expression changes. The result is false when no computed column matches, even if
	 * another field has that name.
	 */
	boolean setCompCol(final JetUQuery jetquery, final String columnName, final String expression) {
		Vector fields = jetquery.getFields();
		for (int i = 0; i < fields.size(); i++) {
			JetUQueryField f = (JetUQueryField) fields.elementAt(i);
			if (f instanceof JetUCompColQueryField && f.getResourceName().equalsIgnoreCase(columnName)) {
				PsqlSelColumn cc = f.getPsqlSelColumn();
				cc.setExpressionOfCompCol(expression);
				notifyReference(jetquery, 2);
				return true;
			}
		}
		return false;
	}

	/**
	 * Inserts a query into Catalog.
	 * <d>
	 * Notes: QueryName is the name of the resource in the database.
	 * The qualified resource name of the query is returned.
	 * @param queryName Name of the query to be stored in the Catalog.
	 * @param fieldInfo QueryFieldInfo to store all fields information in a query.
	 * @param joinInfo QueryJoinInfo to store all joins information in a query.
	 * @param qbeInfo QueryQBEInfo to store all qbe information in a query.
	 * @param andInfo QueryAndInfo to store the relationship of all conditions in a query.
	 * @return Qualified resource name of the query inserted into Catalog if succeeds; null otherwise.
	 */


	public String insert(String queryName, QueryFieldInfo fieldInfo, QueryJoinInfo joinInfo,
						 QueryQBEInfo qbeInfo, QueryAndInfo andInfo) {
		return insert(getDefaultDataSourceName(), queryName, fieldInfo, joinInfo, qbeInfo, andInfo);
	}

	public String insert(String dataSourceName, String queryName, QueryFieldInfo fieldInfo, QueryJoinInfo joinInfo,
						 QueryQBEInfo qbeInfo, QueryAndInfo andInfo) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase database = getDatabase(dataSourceName, cat);

		if (database == null) {
			setError("insert(" + dataSourceName +
					 "," + queryName + "" + '"' +
					 " queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo " + '"' +
					 "):void data source name");
			return null;
		}

		// Any queriable already under this resource name blocks the insert, not only an existing
		// query.
		if (database.getQueriableByResourceName(queryName) != null) {
			setError("insert(" + queryName + "" + '"' +
					 " queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo " + '"' +
					 "):query " + '"' + queryName +
					 '"' + "has exist in the catalog");
			return null;
		}

		JetUQuery jetquery = null;
		// No subquery information is ever passed from this method.
		QuerySubQueryInfo subQueryInfo = null;
		if (fieldInfo != null) {
			jetquery = createQuery(dataSourceName, queryName, fieldInfo, joinInfo, qbeInfo,
									  andInfo, subQueryInfo);
			if (jetquery != null) {
				database.addQuery(jetquery);
				handles.put(jetquery.getQualifyName(),
							jetquery);
				createHandles(jetquery, jetquery.getQualifyName());
				notifyReference(jetquery, 0);
				return jetquery.getQualifyName();
			}
		}
		else {
			setError("insert(" + queryName + "" + '"' +
					 " queryFieldInfo, queryJoinInfo, queryQBEInfo, queryAndInfo " + '"' +
					 "):user must specify tables and fields in queryFieldInfo ");
			return null;
		}

		return null;
	}

	/**
	 * Connections are searched in order, and the first match wins.
	 */
	JetUTableView getTableOrViewByResourceName(JetUDatabase ds, String resourceName) {
		Vector connections = null;
		connections = ds.getConnections();
		for (JetUConnection conn : (Vector<JetUConnection>) connections) {
			JetUTableView table = null;
			table = conn.GetTableOrViewByResourceName(resourceName);
			if (table != null) {
				return table;
			}
		}

		return null;
	}

	// looks the name up as a real name in the default connection first, then as a resource name in all connections
	private JetUTableView C(JetUDatabase ds, String referenceName) {
		Vector connections = null;
		JetUConnection conn = null;
		connections = ds.getConnections();
		conn = ds.getConnection();
		// Without a default connection, the real-name lookup is skipped and only the resource-name
		// search across all connections runs.
		if (conn != null) {
			JetUTableView tv = conn.GetTableOrViewByRealName(referenceName);
			if (tv != null) {
				return tv;
			}
		}
		for (JetUConnection con : (Vector<JetUConnection>) connections) {
			JetUTableView tv = con.GetTableOrViewByResourceName(referenceName);
			if (tv != null) {
				return tv;
			}
		}
		return null;
	}
}
