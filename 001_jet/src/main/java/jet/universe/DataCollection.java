/*
 * Fetches the value list of one column, plus optional companion columns, from a universe data
 * source over JDBC, as used for parameter value lists. The public overloads look up the named
 * connection, collect its URL, credentials, driver, name characters, keywords, quote character and
 * qualified-name pattern, and then call one worker method. The worker applies an optional
 * row-level security filter and builds either a table/column query or a resolved import SQL
 * statement, which is rebuilt for cascading parameters. It reads the rows into one Vector per
 * column and can turn the first column into display strings. Instance state set through the
 * setters before a call (connection format flag, row limit, security context, driver config) is
 * read by every later call.
 */
package jet.universe;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;

import stubs.acl.NotOwnerException;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.acl.JetAcl;
import jet.acl.JetPolicy;
import jet.acl.PermissionManager;
import jet.connect.DbColumnLink;
import jet.connect.DbDecimal;
import jet.connect.DbQuery;
import jet.connect.DbTableLink;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.querybuilder.info.NamingTools;
import jet.dataengine8.core.queryengine.sqltoolkit.CritNode;
import jet.dataengine8.core.queryengine.sqltoolkit.WCParser;
import jet.dataengine8.core.queryengine.transform.QueryTransform;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.server.api.SecurityContext;
import jet.universe.psql.FileQuery;
import jet.util.RLSTools;

import toolkit.db.PsqlQuery;
import toolkit.db.gui.JdbcDatabase;
import toolkit.db.gui.MappingSQLType;
import toolkit.db.version2.CallTrace;


public class DataCollection {

	/**
	 * When true, an empty user format is replaced by the connection's timestamp, time or date
	 * format for those SQL types. Column 0 is then reformatted only if a format results; when
	 * false, bind-mode values are always passed through getDisplayValue.
	 */
	private boolean conFormat = false;

	private static JRLogger logger = JRLogger.getLogger(DataCollection.class
			.getName());

	public DataCollection() {
		this(null);
	}

	/**
	 * A null config is allowed: DbQuery is then left with its own driver configuration, because
	 * setJdbcDriversConfig is only called for a non-null value.
	 */
	public DataCollection(JdbcDriversConfig config) {
		this.jdc = config;
		if (jdc == null && logger.isDebugEnabled()) {
			logger.debug("DataCollection(...): jdbc driver config is null.");
		}
	}

	public void setConFormat(boolean isConFormat) {
		conFormat = isConFormat;
		return;
	}

	public Vector[] getResultSet(JetUUniverse unvs, String sourceName,
			String column, Vector columns) throws SQLException,
			ClassNotFoundException {
		return getResultSet(unvs, sourceName, column, columns, false);
	}

	/**
	 * Passes an empty user format and logs the request at info level with a call trace on every
	 * call.
	 */
	public Vector[] getResultSet(JetUUniverse unvs, String sourceName,
			String column, Vector columns, boolean isDistinct)
			throws SQLException, ClassNotFoundException {
		Vector[] ret = getResultSet(unvs, sourceName, column, columns,
				isDistinct, "");
		String message = "sourceName = " + sourceName + "; column = " + column
				+ "; columns = " + columns;
		if (ret.length == 0) {
			logger.info("DataCollection returns empty value list.");
		}
		logger.info(message, new CallTrace());
		return ret;
	}

	/**
	 * The data source's connection is cast to JetUJDBCConnection, so a source with another
	 * connection type fails with ClassCastException before any query runs.
	 */
	public Vector[] getResultSet(JetUUniverse unvs, String sourceName,
			String column, Vector columns, boolean isDistinct, String userFormat)
			throws SQLException, ClassNotFoundException {
		JetUJDBCConnection connection = (JetUJDBCConnection) unvs.getDatabase(
				sourceName).getConnection();

		JdbcDatabase jdb = new JdbcDatabase(connection.getURL(), connection
				.getUID(), connection.getPSWD(), connection.getJdbcDriver());

		JetUSupportInfo suppInfo = connection.getSupportInfo();
		String strExtraNameChar = suppInfo.getExtraNameChar();
		String strExtraKeywords = suppInfo.getExtraKeywords();
		String strQuoteChar = suppInfo.getQuoteChar();
		int pattern = connection.getQualifiedNamePattern();

		return getResultSet(jdb, strExtraNameChar, strExtraKeywords,
				strQuoteChar, pattern, unvs, sourceName, column, columns,
				isDistinct, userFormat);
	}

	/**
	 * Copies the Vector into an array (null counts as no columns) and turns on bind-parameter
	 * mode, unlike the String[] overloads, which default it to false.
	 */
	public Vector[] getResultSet(JdbcDatabase jdb, String strExtraNameChar,
			String strExtraKeywords, String strQuoteChar, int pattern,
			JetUUniverse unvs, String sourceName, String column,
			Vector columns, boolean isDistinct, String userFormat)
			throws SQLException, ClassNotFoundException {
		String[] cols = new String[columns == null ? 0 : columns.size()];
		for (int i = cols.length; --i >= 0;) {
			cols[i] = (String) columns.elementAt(i);
		}
		return getResultSet(jdb, strExtraNameChar, strExtraKeywords,
				strQuoteChar, pattern, unvs, sourceName, column, cols,
				isDistinct, userFormat, true);
	}


	public Vector[] getResultSet(JetUUniverse unvs, String sourceName,
			String column, String[] columns) throws SQLException,
			ClassNotFoundException {
		return getResultSet(unvs, sourceName, column, columns, false);
	}

	public Vector[] getResultSet(JetUUniverse unvs, String sourceName,
			String column, String[] columns, boolean isDistinct)
			throws SQLException, ClassNotFoundException {
		return getResultSet(unvs, sourceName, column, columns, isDistinct, "");
	}

	/**
	 * Bind-parameter mode is off here, so values come back exactly as read and are not converted
	 * to display strings.
	 */
	public Vector[] getResultSet(JetUUniverse unvs, String sourceName,
			String column, String[] columns, boolean isDistinct,
			String userFormat) throws SQLException, ClassNotFoundException {
		return getResultSet(unvs, sourceName, column, columns, isDistinct,
				userFormat, false);
	}

	public Vector[] getResultSet(JetUUniverse unvs, String sourceName,
			String column, String[] columns, boolean isDistinct,
			String userFormat, boolean isBindParam) throws SQLException,
			ClassNotFoundException {
		JetUJDBCConnection connection = (JetUJDBCConnection) unvs.getDatabase(
				sourceName).getConnection();

		JdbcDatabase jdb = new JdbcDatabase(connection.getURL(), connection
				.getUID(), connection.getPSWD(), connection.getJdbcDriver());

		JetUSupportInfo suppInfo = connection.getSupportInfo();
		String strExtraNameChar = suppInfo.getExtraNameChar();
		String strExtraKeywords = suppInfo.getExtraKeywords();
		String strQuoteChar = suppInfo.getQuoteChar();
		int pattern = connection.getQualifiedNamePattern();

		return getResultSet(jdb, strExtraNameChar, strExtraKeywords,
				strQuoteChar, pattern, unvs, sourceName, column, columns,
				isDistinct, userFormat, isBindParam);
	}

	/**
	 * Every query setting comes from the ParamDesc. Passing it together with all parameter
	 * descriptors lets the worker use its import SQL and cascading chain; bind mode is on.
	 */
	public Vector[] getResultSet(JetUUniverse unvs, ParamDesc param,
			Hashtable allParamDescs) throws SQLException,
			ClassNotFoundException {

		String sourceName = param.getDataSource();

		JetUJDBCConnection connection = (JetUJDBCConnection) unvs.getDatabase(
				sourceName).getConnection();

		JdbcDatabase jdb = new JdbcDatabase(connection.getURL(), connection
				.getUID(), connection.getPSWD(), connection.getJdbcDriver());

		JetUSupportInfo suppInfo = connection.getSupportInfo();
		String strExtraNameChar = suppInfo.getExtraNameChar();
		String strExtraKeywords = suppInfo.getExtraKeywords();
		String strQuoteChar = suppInfo.getQuoteChar();
		int pattern = connection.getQualifiedNamePattern();

		String column = param.getColumn();

		Vector vColumns = param.getColumns();
		String[] columns = new String[vColumns == null ? 0 : vColumns.size()];
		for (int i = columns.length; --i >= 0;) {
			columns[i] = (String) vColumns.elementAt(i);
		}

		boolean isDistinct = param.isDistinct();
		String userFormat = param.getFormat();

		return getResultSet(jdb, strExtraNameChar, strExtraKeywords,
				strQuoteChar, pattern, unvs, sourceName, column, columns,
				isDistinct, userFormat, true, param, allParamDescs);
	}

	/**
	 * With no ParamDesc the worker always takes the table/column query path, because its import
	 * SQL check sees null.
	 */
	private Vector[] getResultSet(JdbcDatabase jdb, String strExtraNameChar,
			String strExtraKeywords, String strQuoteChar, int pattern,
			JetUUniverse unvs, String sourceName, String column,
			String[] columns, boolean isDistinct, String userFormat,
			boolean isBindParam) throws SQLException, ClassNotFoundException {
		return getResultSet(jdb, strExtraNameChar, strExtraKeywords,
				strQuoteChar, pattern, unvs, sourceName, column, columns,
				isDistinct, userFormat, isBindParam, null, null);
	}

	/**
	 * Zero or less means no limit. A positive value stops reading after that many rows, and rows
	 * skipped for a null first value still count; for example 10 reads at most 10 rows.
	 */
	private int recordsToDisplay = -1;

	public void setRecordsToDisplay(int recordsToDisplay) {
		this.recordsToDisplay = recordsToDisplay;
		return;
	}

	public int getRecordsToDisplay() {
		return recordsToDisplay;
	}

	/**
	 * A non-null security entry turns on row-level filtering in the worker; the other three fields
	 * choose how the permission manager is built.
	 */
	private String securityEntry = null;
	private String userName = null;
	private SecurityContext sc = null;
	private SecurityData sd = null;

	public void setRLSContext(String securityEntry, String userName,
			SecurityContext sc, SecurityData sd) {
		this.securityEntry = securityEntry;
		this.userName = userName;
		this.sc = sc;
		this.sd = sd;
	}

	public void unsetRLSContext() {
		setRLSContext(null, null, null, null);
	}

	/**
	 * Prefers the security context, then the security data, then the user name alone to build the
	 * permission manager. A null policy it returns makes the worker return empty vectors instead
	 * of unfiltered data.
	 */
	private JetPolicy getPolicy(JetUDatabase udb, String securityEntry,
			String userName, SecurityContext sc, SecurityData sd)
			throws JPermissionLinkException, JPolicyLinkException,
			NotOwnerException {
		JetUAcl uAcl = (JetUAcl) udb.getAclByResourceName(securityEntry);
		JetAcl acl = uAcl.getAcl();
		PermissionManager pm = null;
		if (sc == null) {
			if (sd == null) {
				pm = new PermissionManager(acl, userName);
			} else {
				pm = new PermissionManager(acl, userName, sd);
			}
		} else {
			pm = new PermissionManager(acl, sc);
		}
		JetPolicy policy = pm.getRLSPolicy();

		return policy;
	}

	private JdbcDriversConfig jdc;

	public void setJdbcDriversConfig(JdbcDriversConfig jdc) {
		this.jdc = jdc;
		return;
	}

	/**
	 * Resolves a universe mapping name to the column name as the data source names it, using the
	 * parsed connection and the field found under that mapping name.
	 */
	private String toDBName(String mappingName, JetUUniverse unvs,
			String sourceName) throws DSException {

		JetUConnection conn = unvs.getDatabase(sourceName).getConnection();
		RdbConnection rdbConn = QueryTransform.parseConnection(conn);

		JetUField uf = (JetUField) unvs.getResourceByName(sourceName, null,
				mappingName);

		return NamingTools.getDSName(rdbConn, uf);

	}

	/**
	 * Example: previous level P1 is single-valued on column Region, and its own previous level P0
	 * is multi-valued with all selected. The WHERE part becomes "Region = @\"P1\" AND  1=1 ",
	 * using the DB name of Region. Every previous-level name must be in allParamDescs under its
	 * upper-case key.
	 */
	private String getSQLstatement(ParamDesc param, Hashtable allParamDescs,
			JetUUniverse unvs, String sourceName) throws DSException {

		String sql = param.getImportSql();
		// Everything after the first "WHERE", in any case, is dropped and rebuilt from the chain of
		// previous-level parameters. A statement without one gets WHERE appended.
		int whereIdx = sql.toUpperCase().indexOf("WHERE");
		sql = whereIdx < 0 ? sql + " WHERE" : sql.substring(0, whereIdx + "WHERE".length());
		sql += " ";

		String preParam = param.getPreviousLevel();
		while (preParam != null && preParam.length() > 0) {
			ParamDesc preLevel = (ParamDesc) allParamDescs.get(preParam
					.toUpperCase());
			if (preLevel.isMultipleValue() && preLevel.isAllSelected()) {
				sql += " 1=1 ";
			} else {
				String colName = toDBName(preLevel.getColumn(), unvs,
						sourceName);
				// Multi-value levels use IN, single ones use =; the @"name" placeholder is filled
				// in later when resolveImportSqlStatement resolves the statement.
				String op = preLevel.isMultipleValue() ? " IN " : " = ";
				sql += colName + op + "@\"" + preLevel.name + "\"";
			}

			preParam = preLevel.getPreviousLevel();
			if (preParam != null && preParam.length() > 0) {
				sql += " AND ";
			}
		}

		return sql;
	}

	/**
	 * Worker behind every overload. All exits through the security or query failure paths return
	 * the pre-built vectors, empty.
	 */
	public Vector[] getResultSet(JdbcDatabase jdb, String strExtraNameChar,
			String strExtraKeywords, String strQuoteChar, int pattern,
			JetUUniverse unvs, String sourceName, String column,
			String[] columns, boolean isDistinct, String userFormat,
			boolean isBindParam, ParamDesc param, Hashtable allParamDescs)
			throws SQLException, ClassNotFoundException {

		// The import SQL path is taken only for a ParamDesc whose import SQL is non-blank; a
		// whitespace-only statement falls back to the table query.
		String importSql = param == null ? null : param.getImportSql();
		boolean bImportSql = importSql == null || importSql.trim().length() <= 0 ? false
				: true;

		columns = columns == null ? new String[0] : columns;
		// Index 0 holds the main column and index i+1 holds columns[i]. The array has at least one
		// vector even when no extra columns are given.
		Vector[] result = new Vector[columns.length + 1];
		for (int i = result.length; --i >= 0;)
			result[i] = new Vector(16);

		JetPolicy policy = null;

		String whereString = null;

		// Any exception while building the filter is logged and yields the empty result, so a
		// failed policy lookup never falls through to an unfiltered query.
		if (securityEntry != null) {
			try {
				policy = getPolicy(unvs.getDatabase(sourceName), securityEntry,
						userName, sc, sd);
				if (policy == null) {
					return result;
				}

				// The merged group conditions are parsed with the name finder so universe names
				// become server-side column names; if parsing yields null, the raw condition
				// string is kept.
				Vector vGrp = RLSTools.mergeSCGroups(policy);
				whereString = PsqlQuery.getStringOfWPGroups(vGrp);
				DataCollectionNameFinder nameFinder = new DataCollectionNameFinder(
						unvs, sourceName, userName, strExtraNameChar,
						strQuoteChar, strExtraKeywords, pattern);
				WCParser wcp = new WCParser(0);
				CritNode cn = wcp.parse(nameFinder, whereString);
				if (cn != null) {
					whereString = cn.getServerNode().getConditionString();
				}
			} catch (Exception e) {
				logger.error(e);
				return result;
			}
		}

		JetUField field = (JetUField) unvs.getMaterialByName(sourceName, column);
		JetUTableView table = (JetUTableView) field.getTable();

		// Only Date, DateTime and Time get a formatter. It writes the fetched values in fixed
		// patterns that getDisplayValue later parses back with the same patterns.
		String type = MappingSQLType.mapSQLTypeToString(field.getSqlType());

		String format = null;
		SimpleDateFormat dateFormat = null;
		if (type.equals("Date")) {
			format = "yyyy-MM-dd";
		} else if (type.equals("DateTime")) {
			format = "yyyy-MM-dd HH:mm:ss.SSS";
		} else if (type.equals("Time")) {
			format = "HH:mm:ss";
		}

		if (format != null) {
			dateFormat = new SimpleDateFormat(format);
		}

		// A Currency field whose currency setting is zero or less is treated as a plain Number,
		// both when reading and when formatting.
		if (type.equals("Currency") && field.currency.get() <= 0) {
			type = "Number";
		}

		DbQuery dbQuery = new DbQuery(jdb, strExtraNameChar, strQuoteChar,
				strExtraKeywords);

		if (jdc != null) {
			dbQuery.setJdbcDriversConfig(jdc);
		}
		// Columns are added as the main column first, then columns in order, so result-set
		// position k+1 feeds result[k].
		if (!bImportSql) {
			dbQuery.setQlfOpt(pattern);
			dbQuery.setDistinct(isDistinct);

			String tableName = table.tableName.get();
			DbTableLink dbTable = new DbTableLink(table.qualifier.get(),
					table.owner.get(), tableName, null, table.getResourceName(),
					strExtraNameChar, strQuoteChar, strExtraKeywords);
			// The link name is the field name in upper case, and the physical column is its
			// colName.
			dbTable.appendColumn(new DbColumnLink(field.name.get()
					.toUpperCase(), field.colName.get()));

			for (int c = 0; c < columns.length; c++) {
				JetUField colField = (JetUField) unvs.getMaterialByName(sourceName,
						columns[c]);
				dbTable.appendColumn(new DbColumnLink(colField.name.get()
						.toUpperCase(), colField.colName.get()));
			}

			dbQuery.appendTable(dbTable);

			if (whereString != null && !whereString.equals("")) {
				dbQuery.setWhereClause(whereString);
			}
		}
		else {


			// The statement is rebuilt only when the parameter is cascading and has a non-empty
			// previous level. A naming failure surfaces as SQLException carrying the same message.
			if (param.isCascading()
					&& param.getPreviousLevel() != null
					&& param.getPreviousLevel().length() > 0
			) {
				try {
					importSql = getSQLstatement(param, allParamDescs, unvs,
							sourceName);
				} catch (DSException e) {
					throw new SQLException(e.getMessage());
				}
			}

			importSql = resolveImportSqlStatement(importSql, param, unvs,
					allParamDescs, isDistinct);

			// Example: "SELECT a FROM t WHERE b=1 ORDER BY a" with filter r=2 becomes "SELECT a
			// FROM t WHERE (b=1) AND (r=2) ORDER BY a". Without " WHERE " after the first
			// character, the filter is appended as a new WHERE clause.
			if (whereString != null && !whereString.equals("")) {
				if (importSql.toUpperCase().indexOf(" WHERE ") > 0) {
					importSql = appendRowFilter(importSql, whereString);
				} else {
					importSql += " WHERE " + whereString;
				}
			}

			dbQuery.setSqlStatement(importSql);
			dbQuery.setFileQueryId();

		}

		ResultSet rs = null;

		// Query failures are logged and give the empty result; a stop-engine signal also returns
		// it, without logging.
		try {
			rs = dbQuery.getResultSet();
		} catch (SQLException e) {
			logger.error(e);
			return result;
		} catch (ClassNotFoundException e) {
			logger.error(e);
			return result;
		} catch (JRStopEngineException e) {
			return result;
		}

		// One scratch array is reused for every row; each of its slots is overwritten before being
		// copied into the vectors.
		Object[] tem = new Object[result.length];

		int recordCnt = 0;
		while (rs.next()) {
			int col = result.length;
			// Columns are read from last to first. Only column 0 is read according to its type;
			// every companion column is read as a string.
			while (--col >= 0) {
				if (col == 0) {
					if (type.equals("Date")) {
						Date date = rs.getDate(col + 1);

						if (date != null) {
							tem[col] = dateFormat.format(date);
						} else {
							tem[col] = null;
						}
					} else if (type.equals("DateTime")) {
						Timestamp datetime = rs.getTimestamp(col + 1);

						if (datetime != null) {
							tem[col] = dateFormat.format(datetime);
						} else {
							tem[col] = null;
						}
					} else if (type.equals("Time")) {
						Time time = rs.getTime(col + 1);
						// The default time zone is set on the shared formatter again for each Time
						// row before formatting.
						dateFormat.setTimeZone(TimeZone.getDefault());

						if (time != null) {
							tem[col] = dateFormat.format(time);
						} else {
							tem[col] = null;
						}
					} else if (type.equals("Boolean")) {
						// getBoolean gives false for SQL NULL, so a null boolean becomes "false"
						// and the row is kept.
						boolean bool = rs.getBoolean(col + 1);
						tem[col] = Boolean.toString(bool);

					} else {
						tem[col] = rs.getString(col + 1);
					}
				} else {
					tem[col] = rs.getString(col + 1);
				}
			}

			int len = result.length;
			for (int k = 0; k < len; k++) {
				// A row whose main value is null is skipped for every column, which keeps all
				// vectors the same length.
				if (k == 0 && tem[0] == null) {
					break;
				}
				result[k].add(tem[k]);
			}

			if (recordsToDisplay <= 0) {
				continue;
			}
			recordCnt++;
			if (recordCnt == recordsToDisplay) {
				break;
			}
		}

		dbQuery.close();

		// For types other than timestamp, time and date the user format stays empty, so with
		// conFormat set those values are left as read.
		if (conFormat && userFormat.equals("")) {
			switch (field.getSqlType()) {
			case Types.TIMESTAMP:
				userFormat = unvs.getDatabase(sourceName).getConnection()
						.getTimestampFormat();
				break;
			case Types.TIME:
				userFormat = unvs.getDatabase(sourceName).getConnection()
						.getTimeFormat();
				break;
			case Types.DATE:
				userFormat = unvs.getDatabase(sourceName).getConnection()
						.getDateFormat();
				break;
			default:
				break;
			}
		}

		// In bind mode column 0 is replaced by display strings. A one-column result is widened to
		// two slots that refer to the same vector, so index 1 always exists.
		if (isBindParam) {
			Locale locale = Locale.getDefault();
			Vector v = new Vector();
			Enumeration e = result[0].elements();
			while (e.hasMoreElements()) {
				String temp = (String) e.nextElement();
				// Skips conversion only when conFormat is set and no format was found, leaving the
				// fixed-pattern strings.
				if (!conFormat || !userFormat.equals("")) {
					temp = getDisplayValue(temp, locale, type, userFormat);
				}
				v.addElement(temp);
			}
			result[0] = v;
			if (result.length == 1) {
				Vector[] t = new Vector[2];
				t[0] = result[0];
				t[1] = result[0];
				result = t;
			}

		}

		// The listing is built only when debug is on, but it is written at info level.
		if (logger.isDebugEnabled()) {
			String message = "Values got from DB by DataCollection: \n";
			if (result.length > 0) {
				for (int row = 0; row < result[0].size(); row++) {
					message += result[0].elementAt(row);
					message += ", ";
				}
			}
			logger.info(message, new CallTrace());
		}

		return result;
	}

	/**
	 * Null or empty input gives "". Numbers use the user pattern or the default locale style; for
	 * example Integer "1234567" gives "1,234,567" with no format in a US locale and "1,234,567.00"
	 * with "#,##0.00". A non-numeric Integer or Number value throws NumberFormatException to the
	 * caller.
	 */
	private String getDisplayValue(String paramvalue, Locale locale, String type, String userFormat) {
		String sRet = "";
		if (paramvalue == null || paramvalue.equals("")) {
			return sRet;
		}
		if (type.equals("Currency")) {
			DbDecimal value = new DbDecimal();
			value.setValue(paramvalue);
			sRet = userFormat.equals("") ? NumberFormat.getCurrencyInstance(
					locale).format(value.value) : new DecimalFormat(userFormat)
					.format(value.value);
		} else if (type.equals("Integer")) {
			long value = (Long.valueOf(paramvalue)).longValue();
			sRet = userFormat.equals("") ? NumberFormat.getNumberInstance(
					locale).format(value) : new DecimalFormat(userFormat)
					.format(value);
		} else if (type.equals("Number")) {
			double value = (Double.valueOf(paramvalue)).doubleValue();
			sRet = userFormat.equals("") ? NumberFormat.getNumberInstance(
					locale).format(value) : new DecimalFormat(userFormat)
					.format(value);
		} else if (type.equals("Date") || type.equals("Time")
				|| type.equals("DateTime")) {
			DateFormat dff = null;

			// A non-empty user format always takes priority; the locale SHORT styles below are
			// used only when it is empty.
			if (!userFormat.equals("")) {
				dff = new SimpleDateFormat(userFormat);
			}
			DateFormat df;
			if (type.equals("DateTime")) {
				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				if (userFormat.equals("")) {
					dff = DateFormat.getDateTimeInstance(DateFormat.SHORT,
							DateFormat.SHORT, locale);
				}
				// Only the DateTime output formatter is explicitly set to the default time zone.
				dff.setTimeZone(TimeZone.getDefault());
			} else if (type.equals("Date")) {
				df = new SimpleDateFormat("yyyy-MM-dd");
				if (userFormat.equals("")) {
					dff = DateFormat.getDateInstance(DateFormat.SHORT, locale);
				}
			} else {
				df = new SimpleDateFormat("HH:mm:ss");
				if (userFormat.equals("")) {
					dff = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
				}
			}
			// The value is parsed with the same fixed pattern the worker used when reading it;
			// text that does not parse is returned unchanged.
			try {
				sRet = dff.format(df.parse(paramvalue));
			} catch (ParseException pe) {
				sRet = paramvalue;
			}
		} else if (type.equals("String")) {
			sRet = paramvalue;
		} else if (type.equals("Boolean")) {
			if (userFormat.equals("")) {
				sRet = paramvalue;
			} else {
				// Example: with format "Yes/No", "true" gives "Yes" and any other text gives "No".
				String[] formats = parseBooleanFormat(userFormat);
				sRet = (new Boolean(paramvalue)).booleanValue() ? formats[0]
						: formats[1];
			}
		} else {
			sRet = paramvalue;
		}

		return sRet;
	}

	/**
	 * Wraps the existing WHERE condition and the filter in parentheses, joined by AND, ahead of
	 * any trailing GROUP BY, HAVING or ORDER BY clause outside parentheses (one inside belongs to
	 * a subquery).
	 */
	private static String appendRowFilter(String sql, String filter) {
		// Keyword matching runs on the upper-case copy, but the pieces are cut from the original
		// statement so case is kept. The caller ensures " WHERE " is present.
		String upper = sql.toUpperCase();
		int where = upper.indexOf(" WHERE ");
		int start = where + " WHERE ".length();
		int end = sql.length();
		// The depth counter rises and falls with parentheses, so GROUP BY, HAVING or ORDER BY
		// inside a subquery does not move the cut point.
		for (int i = start, depth = 0; i < end; i++) {
			char ch = upper.charAt(i);
			if (ch == '(') {
				depth++;
			} else if (ch == ')') {
				depth--;
			} else if (depth == 0 && (upper.startsWith(" GROUP BY ", i)
					|| upper.startsWith(" HAVING ", i) || upper.startsWith(" ORDER BY ", i))) {
				end = i;
			}
		}
		return sql.substring(0, start) + "(" + sql.substring(start, end)
				+ ") AND (" + filter + ")" + sql.substring(end);
	}

	/**
	 * Splits at the first slash, so "Yes/No" gives {"Yes","No"}; with no slash, "Yes" gives
	 * {"Yes","false"}.
	 */
	private static String[] parseBooleanFormat(String format) {
		int index = format.indexOf("/");
		String tTrue;
		String tFalse;
		if (index != -1) {
			tTrue = format.substring(0, index);
			tFalse = format.substring(index + 1);
		} else {
			tTrue = format;
			tFalse = "false";
		}

		return new String[] { tTrue, tFalse };

	}

	/**
	 * Null or blank names are ignored and the previous user name is kept; setRLSContext, by
	 * contrast, can set it to null.
	 */
	public void setUserName(String username) {
		if (username != null && username.trim().length() > 0) {
			this.userName = username;
		}
	}

	/**
	 * Uses the parameter's import-parameter names, or finds them by parsing the SQL when that list
	 * is empty. Each name is looked up first in the database resources and then across the
	 * universe, and paired with its descriptor under the upper-case name. If FileQuery cannot
	 * parse the statement, the SQL is returned unresolved, though DISTINCT may still be added.
	 */
	private String resolveImportSqlStatement(String sql, ParamDesc param,
			JetUUniverse unvs, Hashtable allParamDescs, boolean isDistinct) {
		String sourceName = param.getDataSource();
		JetUDatabase db = unvs.getDatabase(sourceName);
		JetUConnection jetuconn = null;
		String paramName = null;
		JetUParameter jetuparam = null;

		ParamDesc paramTemp = null;

		Vector referP = param.getImportParams();
		if (referP.isEmpty()) {
			referP = getImportParams(sql, unvs, db);
		}
		int iPSize = referP.size();

		if (db != null && iPSize > 0) {
			jetuconn = (JetUConnection) db.getConnection();

			Hashtable htPOPairs = new Hashtable(5);
			Hashtable htUVPairs = new Hashtable(5);
			Vector pos = new Vector(2);
			Hashtable htPVPairs = new Hashtable(5);
			Hashtable htSpecFields = new Hashtable(5);

			for (int i = 0; i < iPSize; i++) {
				paramName = (String) referP.get(i);
				jetuparam = (JetUParameter) db.getResourceByName(paramName);
				if (jetuparam == null) {
					Object entity = unvs.getAnyResourceByName(paramName);
					if (entity instanceof JetUParameter) {
						jetuparam = (JetUParameter) entity;
					}
				}

				// A name that matches no parameter resource is left out of the pairs, and
				// FileQuery never sees it.
				if (jetuparam != null && allParamDescs != null) {
					paramTemp = (ParamDesc) allParamDescs.get(paramName
							.toUpperCase());
					htPVPairs.put(jetuparam, paramTemp);
				}
			}

			boolean isParsed = FileQuery.parseStatement(sql, htPVPairs,
					htPOPairs, htUVPairs, htSpecFields, pos, unvs, db
							.getResourceName(), jetuconn, jetuconn
							.getSupportInfo(), null, userName);
			if (isParsed) {
				sql = FileQuery.getResolvedStatement(sql, htPVPairs, htPOPairs,
						htUVPairs, htSpecFields, pos, unvs, db
								.getResourceName(), jetuconn, jetuconn
								.getSupportInfo(), null, null);
			}
		}

		return isDistinct ? insertDistinct(sql) : sql;
	}

	/**
	 * Expects a statement that starts with SELECT after trimming. For example "select a from t"
	 * becomes "SELECT DISTINCT  a from t". A remainder shorter than eight characters after
	 * trimming throws StringIndexOutOfBoundsException.
	 */
	private String insertDistinct(String sql) {
		int selectLength = 6;

		String behindSelect = sql.trim().substring(selectLength);
		if (behindSelect.trim().substring(0, 8).toUpperCase().equals("DISTINCT")
		) {
			return sql;
		} else {
			return "SELECT DISTINCT " + behindSelect;
		}
	}

	/**
	 * Collects the names of parameters that FileQuery finds in the statement. "username" is
	 * appended at the end every time, even when the database or connection is null or parsing
	 * fails.
	 */
	private Vector getImportParams(String importSql, JetUUniverse universe,
			JetUDatabase jetudatabase) {
		Vector importParams = new Vector();
		JetUParameter uparam = null;
		JetUConnection jetujdbcconnection = null;
		Hashtable htPVPairs = new Hashtable(5);
		Hashtable htPOPairs = new Hashtable(5);
		Hashtable htUVPairs = new Hashtable(5);
		Hashtable htSpecFields = new Hashtable();
		Vector vPos = new Vector(2);
		if (jetudatabase != null) {
			jetujdbcconnection = (JetUConnection) jetudatabase.getConnection();
		}

		if ((jetudatabase != null)
				&& (jetujdbcconnection != null)
				&& (FileQuery.parseStatement(importSql, htPVPairs, htPOPairs,
						htUVPairs, htSpecFields, vPos, universe, jetudatabase
								.getResourceName(), jetujdbcconnection,
						jetujdbcconnection.getSupportInfo(), null, userName))) {
			Enumeration e = htPVPairs.keys();
			while (e.hasMoreElements()) {
				uparam = (JetUParameter) e.nextElement();
				importParams.addElement(uparam.getParamDesc().name);
			}
		}

		importParams.addElement("username");
		return importParams;
	}
}
