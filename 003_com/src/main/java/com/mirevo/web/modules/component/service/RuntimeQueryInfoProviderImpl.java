/*
 * Supplies the report engine with connection and query details for each named data source at run
 * time. The constructor parses a JSON array of data-source definitions from the parameters into
 * lookup maps, keyed by name or by "dataSource.connection", and loads the catalog universe.
 * getDynamicConnectionInfo then resolves each key once and caches the result, recording per-key
 * metadata along the way for getDatabaseMetadataInfo to return. Instances built with copy true use
 * resolveConnection; the others use resolveReportConnection, driven by the ReportInfoImpl in the
 * parameters. Connections opened here are tracked and closed by destroy, which must be the last
 * call.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.util.JDLog;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jet.cs.CSUtil;
import jet.dataengine.api.query.DatabaseMetadataInfo;
import jet.rptservice.api.IDynamicConnectionInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.pub.PrincipalAttributes;
import jet.server.api.RptServerException;
import jet.server.api.dynamiccon.DynamicConnection;
import jet.server.api.dynamiccon.DynamicConnectionService;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.jrc.JRTaskManager;
import jet.server.jrserver.JRRptServer;
import jet.server.util.DatabaseMetadataInfoMaker;
import jet.server.util.ServerUtil;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.impl.UnifiedBusinessView;

public class RuntimeQueryInfoProviderImpl implements IRuntimeQueryInfoProvider {
	/**
	 * Set from the constructor's copy flag; when true, connections come from resolveConnection and
	 * getDynamicQueryInfo always returns null.
	 */
	private boolean serverSide;
	/**
	 * Either a copy or the caller's own map; resolveReportConnection and the putWhere methods read
	 * from it and write into its "xmap" entry.
	 */
	private Map params = null;
	private DatabaseMetadataInfo metadataInfo = null;
	private DynamicConnectionService connectionService = null;
	/**
	 * Definitions keyed by connectionKey(name, connection), or by the bare name when a definition
	 * has no connection; read by getDataSourceDef.
	 */
	private HashMap dataSourceDefsByKey = new HashMap();
	/**
	 * Definitions of types 4, 6 and 7, keyed by name; only getDynamicQueryInfo reads them.
	 */
	private HashMap dataSourceDefsByName = new HashMap();
	/**
	 * Filled only as a side effect of resolving a connection, so getDatabaseMetadataInfo finds a
	 * per-key entry only after getDynamicConnectionInfo has run for the same pair.
	 */
	private HashMap metadataInfos = new HashMap();
	private Map originalConnections = null;
	private JetUUniverse universe = null;
	/**
	 * Results are stored even when null, and containsKey is checked, so a failed resolution is not
	 * retried.
	 */
	private HashMap connectionInfos = new HashMap();
	ConnectionInfoProvider connectionInfoProvider;
	private DataSourceDef defaultDataSourceDef = null;
	/**
	 * Connections opened through JNDI or a DataSource, kept so destroy can close them.
	 */
	private ArrayList openedConnections = new ArrayList();
	/**
	 * True only for instances made by cloneIt; such instances never close openedConnections.
	 */
	private boolean cloned = false;

	/**
	 * Used only by cloneIt, which fills every field itself, so no server lookups or JSON parsing
	 * happen here.
	 */
	private RuntimeQueryInfoProviderImpl() {
		this.cloned = true;
	}

	public RuntimeQueryInfoProviderImpl(Map params, boolean copy) {
		this.params = copy ? copyMap(params) : params;
		this.serverSide = copy;
		JRRptServer jrRptServer = ServiceContext.getInstance().getJRRptServer();
		this.connectionInfoProvider = ((JRTaskManager) jrRptServer.getTaskManager()).getConnectionInfoProvider();
		this.connectionService = jrRptServer.getDynamicConnectionService();
		if (Logger.T)
			Logger.logT("[RuntimeQueryInfoProvider-init]");
		if (copy) {
			// The fallback metadata is built only in copy mode; otherwise it stays null.
			this.metadataInfo = DatabaseMetadataInfoMaker.make(params);
			// In copy mode the catalog stays in the map and is unwrapped from its
			// PrincipalAttributes; otherwise it is removed and used directly as the universe.
			this.universe = params.get("catalog") == null ? null
					: (JetUUniverse) ((PrincipalAttributes) params.get("catalog")).getPrincipal();
		} else {
			this.universe = (JetUUniverse) params.remove("catalog");
		}
		// The key is removed from the argument map itself, so the caller's map loses it in both
		// modes.
		String jdsStr = (String) params.remove("jrd_datasources");
		if (Logger.T)
			Logger.logT("\tjdsStr = " + jdsStr);
		// A missing or blank string skips parsing, and all definition maps stay empty.
		if (jdsStr != null && jdsStr.trim().length() != 0)
			try {
				JSONArray ja = new JSONArray(jdsStr);
				int n = ja.length();
				for (int i = 0; i < n; i++) {
					DataSourceDef ds = DataSourceDef.parse(ja.optJSONObject(i));
					String name = ds.getDataSourceName();
					// An unnamed definition becomes the fallback for every lookup; if several are
					// unnamed, the last one parsed wins.
					if (name == null || name.length() == 0) {
						this.defaultDataSourceDef = ds;
					} else {
						switch (ds.getType()) {
						case -1: {
							break;
						}
						// These types are stored by name only and never reach dataSourceDefsByKey,
						// so getDataSourceDef cannot return them unless one is the default.
						case 4:
						case 6:
						case 7: {
							this.dataSourceDefsByName.put(name, ds);
							break;
						}
						default: {
							// For example, name "ds1" with connection "c1" is stored under
							// "ds1.c1", and without a connection under "ds1"; a later duplicate
							// key replaces the earlier entry.
							String connname = ds.getConnection();
							String key = name;
							if (connname != null)
								key = connectionKey(name, connname);
							this.dataSourceDefsByKey.put(key, ds);
							break;
						}
						}
					}
				}
			} catch (JSONException e) {
				throw new WRException(196610, e);
			}
		if (Logger.T)
			Logger.logT("\tcatalog is" + this.universe);
		// Maps data-source names to the catalog's own connections; selectDynamicConnection passes
		// these to the service when listing available connections.
		if (this.universe != null) {
			long t = System.currentTimeMillis();
			this.originalConnections = DatabaseMetadataInfoMaker.getOriginalCatConnections(this.universe);
			if (Logger.T)
				Logger.logT(
						"\t getOriginalCatConnections cost = " + (System.currentTimeMillis() - t) + " ms for catalog");
		}

		if (Logger.T)
			Logger.logT("[RuntimeQueryInfoProvider-init-end]");
	}

	@Override
	public IDynamicQueryInfo getDynamicQueryInfo(String dataSourceName, String connectionName) {
		if (this.serverSide)
			return null;
		if (Logger.T)
			Logger.logT("[getDynamicQueryInfo] " + dataSourceName + " : " + connectionName);
		IDynamicQueryInfo info = null;
		DataSourceDef dataSourceDef = (DataSourceDef) this.dataSourceDefsByName.get(dataSourceName);
		if (dataSourceDef == null)
			dataSourceDef = this.defaultDataSourceDef;
		if (Logger.T)
			Logger.logT("[getDynamicQueryInfo] DataSourceDef = " + dataSourceDef);
		if (dataSourceDef != null) {
			int type = dataSourceDef.getType();
			if (type == 6 || type == 4 || type == 7)
				info = DataKit.getDynamicQueryInfo(dataSourceDef, this.params);
		}
		if (Logger.T)
			Logger.logT("[getDynamicQueryInfo-end] " + info);
		return info;
	}

	@Override
	public IDynamicConnectionInfo getDynamicConnectionInfo(String dataSourceName, String connectionName) {
		if (Logger.T)
			Logger.logT("[getDynamicConnectionInfo] " + dataSourceName + " : " + connectionName + " : "
					+ this.serverSide);
		long t0 = System.currentTimeMillis();
		String connKey = connectionKey(dataSourceName, connectionName);
		IDynamicConnectionInfo connectionInfo = null;
		if (this.connectionInfos.containsKey(connKey)) {
			connectionInfo = (IDynamicConnectionInfo) this.connectionInfos.get(connKey);
		} else {
			if (this.serverSide)
				connectionInfo = resolveConnection(dataSourceName, connectionName);
			else
				connectionInfo = resolveReportConnection(dataSourceName, connectionName);
			this.connectionInfos.put(connKey, connectionInfo);
		}
		if (Logger.T)
			Logger.logT("[getDynamicConnectionInfo-end] " + connectionInfo + " cost = "
					+ (System.currentTimeMillis() - t0) + " ms");
		return connectionInfo;
	}

	@Override
	public DatabaseMetadataInfo getDatabaseMetadataInfo(String dataSourceName, String connectionName) {
		DatabaseMetadataInfo info = null;
		String key = connectionKey(dataSourceName, connectionName);
		info = (DatabaseMetadataInfo) this.metadataInfos.get(key);
		if (info != null)
			return info;
		return this.metadataInfo;
	}

	/**
	 * Null parts become empty strings, so (null, "c") gives ".c" and ("ds", null) gives "ds.".
	 */
	private String connectionKey(String dataSourceName, String connectionName) {
		return (dataSourceName == null ? "" : dataSourceName) + "." + (connectionName == null ? "" : connectionName);
	}

	/**
	 * Lookup order is the exact key (only when a connection name is given), then the bare
	 * data-source name, then the default definition. For example, ("ds1", "c1") with only "ds1"
	 * stored returns that definition. The result can be null.
	 */
	DataSourceDef getDataSourceDef(String dataSourceName, String connectionName) {
		DataSourceDef ds = null;
		if (connectionName != null)
			ds = (DataSourceDef) this.dataSourceDefsByKey.get(connectionKey(dataSourceName, connectionName));
		if (ds == null)
			ds = (DataSourceDef) this.dataSourceDefsByKey.get(dataSourceName);
		if (ds == null)
			ds = this.defaultDataSourceDef;
		return ds;
	}

	/**
	 * Returns true as soon as any listed key is present, even if its value is null.
	 */
	private boolean hasJdbcParams(Map params) {
		String jdbc_params[] = { "jrs.jdbc_url", "jrs.jdbc_driver", "jrs.db_user", "jrs.db_pswd", "jrs.dsNames",
				"jrs.mdcis" };
		if (params != null) {
			for (String key : jdbc_params) {
				if (params.containsKey(key))
					return true;
			}

		}
		return false;
	}

	/**
	 * Resolves server-side connections in priority order: a Connection object passed in the
	 * parameters (default connection only), a parsed definition, explicit JDBC parameters (default
	 * connection only), a dynamic connection from the service, and finally the task manager's
	 * provider. Each later step runs only while the result is still null.
	 */
	private IDynamicConnectionInfo resolveConnection(String dataSourceName, String connectionName) {
		// The result is false whenever no universe is loaded, so both default-only paths are then
		// skipped.
		boolean def = isDefaultConnection(dataSourceName, connectionName);
		Object jdborg = this.params.get("jrs.jdbc_connection_object");
		if (jdborg != null && def)
			return new DynamicConnectionInfoImpl((Connection) jdborg);
		DynamicConnectionInfoImpl connectionInfo = null;
		String connKey = connectionKey(dataSourceName, connectionName);
		DataSourceDef dataSourceDef = getDataSourceDef(dataSourceName, connectionName);
		if (dataSourceDef != null) {
			connectionInfo = createConnectionInfo(dataSourceDef, this.params);
			// Metadata is recorded under the key even when createConnectionInfo returns null for
			// an unhandled type.
			DatabaseMetadataInfo metadata = DataKit.getDatabaseMetaDataInfo(dataSourceDef, this.params);
			this.metadataInfos.put(connKey, metadata);
		}
		if (connectionInfo == null && hasJdbcParams(this.params) && def) {
			String url = (String) this.params.get("jrs.jdbc_url");
			String driver = (String) this.params.get("jrs.jdbc_driver");
			String user = (String) this.params.get("jrs.db_user");
			String pswd = (String) this.params.get("jrs.db_pswd");
			List dsnames = (List) this.params.get("jrs.dsNames");
			// Per-data-source credentials apply only when "jrs.dsNames" is present; for example,
			// data source "Sales" reads "Sales_user" and "Sales_pswd".
			if (dsnames != null && this.params.containsKey(String.valueOf(dataSourceName) + "_user")) {
				user = (String) this.params.get(String.valueOf(dataSourceName) + "_user");
				pswd = (String) this.params.get(String.valueOf(dataSourceName) + "_pswd");
			}
			Hashtable mdcis = (Hashtable) this.params.get("jrs.mdcis");
			// "jrs.mdcis" maps data-source names to Properties. Its credentials, and any URL and
			// driver, replace the values above only when both user and password are non-empty.
			if (mdcis != null && mdcis.size() > 0) {
				Properties props = (Properties) mdcis.get(dataSourceName);
				if (props != null) {
					String jdbc_username = props.getProperty("jrs.ds_user");
					String jdbc_password = props.getProperty("jrs.ds_pswd");
					if (CSUtil.getBoolean(props.getProperty("jrs.use_new_ds_pswd"), false))
						jdbc_password = props.getProperty("jrs.new_ds_pswd");
					if (jdbc_username != null && jdbc_username.length() > 0 && jdbc_password != null
							&& jdbc_password.length() > 0) {
						user = jdbc_username;
						pswd = jdbc_password;
						props.getProperty("jrs.jndi_datasource");
						String jdbc_url = props.getProperty("jrs._ds_url");
						String jdbc_driver = props.getProperty("jrs._ds_driver");
						if (jdbc_url != null)
							url = jdbc_url;
						if (jdbc_driver != null)
							driver = jdbc_driver;
					}
				}
			}
			// When all four values are empty, no info is built, so the dynamic-connection and
			// provider fallbacks still run.
			if ((driver == null || driver.length() <= 0) && (url == null || url.length() <= 0)
					&& (user == null || user.length() <= 0) && (pswd == null || pswd.length() <= 0)) {
				connectionInfo = null;
			} else {
				connectionInfo = new DynamicConnectionInfoImpl(driver, url, user, pswd);
			}
		}
		if (connectionInfo == null) {
			DynamicConnection dconn = lookupDynamicConnection(dataSourceName, connectionName);
			if (dconn != null) {
				this.metadataInfos.put(connKey, DatabaseMetadataInfoMaker.convert(dconn));
				connectionInfo = newConnectionInfo(dconn.getJdbcDriver(), dconn.getURL(), dconn.getDatabaseUser(),
						dconn.getDatabasePassword(), dataSourceName, connectionName);
			}
		}
		// The provider is used only if it reports connection info for connectionName; a
		// RemoteException aborts with a WRException.
		if (connectionInfo == null && this.connectionInfoProvider != null)
			try {
				if (this.connectionInfoProvider.getConnectionInfo(connectionName) != null) {
					connectionInfo = new DynamicConnectionInfoImpl(this.connectionInfoProvider);
					this.metadataInfos.put(connKey,
							this.connectionInfoProvider.getDatabaseMetadataInfo(connectionName));
				}
			} catch (RemoteException e) {
				throw new WRException(262164, e);
			}
		return connectionInfo;
	}

	/**
	 * The catalog version falls back to -1 when it is missing, the text "null", or not a number;
	 * "3" gives 3. The connection ID is looked up first under the plain data-source name, then
	 * under the escaped data-source/connection name.
	 */
	private DynamicConnection lookupDynamicConnection(String dataSourceName, String connectionName) {
		String user = (String) this.params.get("username");
		String catName = (String) this.params.get("jrs.catalog");
		String catVersionText = (String) this.params.get("jrs.cat_version");
		if (catVersionText == null || catVersionText.equals("null"))
			catVersionText = "-1";
		int catVersion = -1;
		try {
			catVersion = Integer.parseInt(catVersionText);
		} catch (NumberFormatException e) {
			catVersion = -1;
		}
		String dconnID = (String) this.params.get("jrs.dynamic_connection$" + dataSourceName);
		if (dconnID == null)
			dconnID = (String) this.params.get("jrs.dynamic_connection$"
					+ ServerUtil.escapeDataSourceConnectionName(dataSourceName, connectionName));
		// A null ID makes selectDynamicConnection take the first available connection instead.
		return selectDynamicConnection(dataSourceName, connectionName, user, catName, catVersion, dconnID);
	}

	/**
	 * With an ID, the service must return that exact connection, or a WRException is thrown.
	 * Without an ID, the available connections are listed and the first is taken. When
	 * originalConnections exists, the listing also receives the catalog's original connection for
	 * this data source. A service error during listing is logged only when tracing is on, and null
	 * is returned.
	 */
	private DynamicConnection selectDynamicConnection(String dataSourceName, String connectionName, String user,
			String catName, int catVersion, String dconnID) {
		DynamicConnection dconn = null;
		if (Logger.T)
			Logger.logT("\t user selected:: dconnID = " + dconnID);
		long t1 = System.currentTimeMillis();
		if (dconnID != null) {
			try {
				dconn = this.connectionService.getDynamicConnection(user, catName, catVersion, dataSourceName,
						connectionName, dconnID);
			} catch (RptServerException e) {
				throw new WRException(262164, e);
			}
			if (Logger.T) {
				Logger.logT("\t user selected obj=" + dconn);
				Logger.logT("\t dconnService.getDynamicConnection cost = " + (System.currentTimeMillis() - t1)
						+ " ms for " + dataSourceName);
			}
			if (dconn == null)
				throw new WRException(262169, dataSourceName);
		} else {
			DynamicConnection dconns[] = null;
			if (JDLog.isTrace(6))
				Logger.logT("\t get all dynamic connnect userName = " + user + " catName = " + catName + " : ds = "
						+ dataSourceName);
			try {
				if (this.originalConnections != null)
					dconns = this.connectionService.getAvailableDynamicConnections(user, catName, catVersion,
							dataSourceName, connectionName,
							(DynamicConnection) this.originalConnections.get(dataSourceName));
				else
					dconns = this.connectionService.getAvailableDynamicConnections(user, catName, catVersion,
							dataSourceName, connectionName);
				if (JDLog.isTrace(6))
					Logger.logT("\t dconnService.getAvailableDynamicConnections cost = "
							+ (System.currentTimeMillis() - t1) + " ms for " + dataSourceName);
			} catch (RptServerException e) {
				if (Logger.T)
					Logger.logE(new WRException(262164, e));
			}
			if (dconns != null && dconns.length > 0)
				dconn = dconns[0];
			if (Logger.T)
				Logger.logT("\t first setting=" + dconn);
		}

		if (Logger.T)
			Logger.logT("\t dconn=" + dconn);
		return dconn;
	}

	/**
	 * Resolves report-side connections using the owner, catalog name and catalog version from the
	 * ReportInfoImpl, which must be present in the parameters. A type 8 definition names a dynamic
	 * connection by its key, and that connection must exist. Other definitions go through
	 * createConnectionInfo, except the default definition of type 0. That one uses
	 * newConnectionInfo with the requested names, because an unnamed definition's own names could
	 * not locate the catalog database.
	 */
	private IDynamicConnectionInfo resolveReportConnection(String dataSourceName, String connectionName) {
		DynamicConnectionInfoImpl connectionInfo = null;
		ReportInfoImpl reportInfo = (ReportInfoImpl) this.params.get("ReportInfoImpl");
		String user = reportInfo.getOwner().getUserID();
		String catName = reportInfo.getCatalogName();
		int catVersion = reportInfo.getCatalogVersion();
		// With no definition, a real-path catalog skips dynamic lookup and goes straight to the
		// provider fallback.
		boolean isRealPath = reportInfo.getCatalogResourceDef().isRealPath();
		String connKey = connectionKey(dataSourceName, connectionName);
		DataSourceDef dataSourceDef = getDataSourceDef(dataSourceName, connectionName);
		DynamicConnection dconn = null;
		if (dataSourceDef != null) {
			if (dataSourceDef.getType() == 8) {
				long t1 = System.currentTimeMillis();
				try {
					dconn = this.connectionService.getDynamicConnection(user, catName, catVersion, dataSourceName,
							connectionName, dataSourceDef.getKey());
				} catch (RptServerException e1) {
					throw new WRException(262164, e1);
				}
				if (Logger.T) {
					StringBuilder sb = new StringBuilder();
					sb.append("\n\tDB_OBJECT_DYCONNECTION [ ");
					sb.append(dataSourceName).append(".").append(connectionName);
					sb.append("], dconn [").append(dconn).append("], cost = ");
					sb.append(System.currentTimeMillis() - t1).append(" ms.");
					Logger.logT(sb);
				}
				if (dconn == null)
					throw new WRException(262169, dataSourceName);
			} else {
				if (dataSourceDef != this.defaultDataSourceDef || dataSourceDef.getType() != 0) {
					connectionInfo = createConnectionInfo(dataSourceDef, this.params);
				} else {
					connectionInfo = newConnectionInfo(dataSourceDef.getDriver(), dataSourceDef.getUrl(),
							dataSourceDef.getUid(), dataSourceDef.getPwd(), dataSourceName, connectionName);
				}
				DatabaseMetadataInfo metadata = DataKit.getDatabaseMetaDataInfo(dataSourceDef, this.params);
				this.metadataInfos.put(connKey, metadata);
			}
			// Where-name and where-portion pairs are copied into the "xmap" map for every
			// definition type, including type 8. The parameters must hold that map whenever these
			// are non-null.
			KVMapDef kv = dataSourceDef.getWhereName();
			if (kv != null) {
				for (String key : (Set<String>) kv.keySet())
					putWhereRefName(key, (String) kv.get(key));
			}
			kv = dataSourceDef.getWherePortion();
			if (kv != null) {
				for (String key : (Set<String>) kv.keySet())
					putWherePortion(key, (String) kv.get(key));
			}
		} else if (!isRealPath) {
			dconn = selectDynamicConnection(dataSourceName, connectionName, user, catName, catVersion, null);
		}
		// A dynamic connection from either branch supplies both the metadata and the connection
		// info, through JNDI or JDBC.
		if (dconn != null) {
			this.metadataInfos.put(connKey, DatabaseMetadataInfoMaker.convert(dconn));
			connectionInfo = connectionInfoOf(dconn, dataSourceName, connectionName);
		}
		// Unlike resolveConnection, the provider is used here without first asking whether it
		// knows connectionName.
		if (connectionInfo == null && this.connectionInfoProvider != null) {
			connectionInfo = new DynamicConnectionInfoImpl(this.connectionInfoProvider);
			try {
				this.metadataInfos.put(connKey, this.connectionInfoProvider.getDatabaseMetadataInfo(connectionName));
			} catch (RemoteException e) {
				throw new WRException(262164, e);
			}
		}
		return connectionInfo;
	}

	/**
	 * Maps a definition type to connection info. Types 3, 5 and 2 read an object from the
	 * parameters under the definition's key and throw if it is absent. Type 2 opens and tracks a
	 * connection from the DataSource. Type 0 builds from driver, URL and credentials. Any other
	 * type returns null.
	 */
	private DynamicConnectionInfoImpl createConnectionInfo(DataSourceDef dataSourceDef, Map params) throws WRException {
		Connection conn = null;
		switch (dataSourceDef.getType()) {
		case 1: {
			// Type 1 treats the URL as a JNDI name.
			conn = openJndiConnection(dataSourceDef.getUrl(), dataSourceDef.getUid(), dataSourceDef.getPwd());
			if (conn != null)
				return new DynamicConnectionInfoImpl(conn);
			// no JNDI connection: fall back to a connection object passed in the parameters
		}
		case 3: {
			String key = dataSourceDef.getKey();
			conn = (Connection) params.get(key);
			if (conn == null)
				throw new WRException(524293,
						"Connection is filtered in parsing action parameters. [" + key + "]");
			return new DynamicConnectionInfoImpl(conn);
		}
		case 5: {
			String key = dataSourceDef.getKey();
			ConnectionInfoProvider provider = (ConnectionInfoProvider) params.get(key);
			if (provider == null)
				throw new WRException(524293,
						"Connection provider is filtered in parsing action parameters. [" + key + "]");
			return new DynamicConnectionInfoImpl(provider);
		}
		case 0:
			return newConnectionInfo(dataSourceDef.getDriver(), dataSourceDef.getUrl(), dataSourceDef.getUid(),
					dataSourceDef.getPwd(), dataSourceDef.getDataSourceName(), dataSourceDef.getConnection());
		case 2: {
			String key = dataSourceDef.getKey();
			javax.sql.DataSource ds = (javax.sql.DataSource) params.get(key);
			if (ds == null)
				throw new WRException(524293,
						"Datasource is filtered in parsing action parameters. [" + key + "]");
			try {
				conn = ds.getConnection();
			} catch (SQLException e) {
				throw new WRException(458754, e);
			}
			// Tracked so destroy closes it; this object opened it, not the caller.
			if (conn != null)
				this.openedConnections.add(conn);
			return new DynamicConnectionInfoImpl(conn);
		}
		default:
			return null;
		}
	}

	/**
	 * A null isJndiDatasource counts as false. For JNDI, the URL is the JNDI name, and if no
	 * connection opens the result is null, so the caller's provider fallback runs.
	 */
	private DynamicConnectionInfoImpl connectionInfoOf(DynamicConnection dconn, String dsName, String connName) {
		DynamicConnectionInfoImpl connectionInfo = null;
		boolean jndi = dconn.isJndiDatasource() == null ? false : dconn.isJndiDatasource().booleanValue();
		if (jndi) {
			Connection conn = openJndiConnection(dconn.getURL(), dconn.getDatabaseUser(), dconn.getDatabasePassword());
			if (conn != null)
				connectionInfo = new DynamicConnectionInfoImpl(conn);
		} else {
			connectionInfo = newConnectionInfo(dconn.getJdbcDriver(), dconn.getURL(), dconn.getDatabaseUser(),
					dconn.getDatabasePassword(), dsName, connName);
		}
		return connectionInfo;
	}

	/**
	 * Stores the value in "xmap" under "WhereRefName." plus the class name; a null value is
	 * skipped, and a null class name gives the key "WhereRefName.".
	 */
	private void putWhereRefName(String className, String whereRefName) {
		if (whereRefName == null)
			return;
		StringBuilder sb = new StringBuilder();
		sb.setLength(0);
		sb.append("WhereRefName.").append(className == null ? "" : className);
		((Map) this.params.get("xmap")).put(sb.toString(), whereRefName);
	}

	/**
	 * Same scheme as putWhereRefName, but under the "WherePortion." prefix.
	 */
	private void putWherePortion(String className, String wherePortion) {
		if (wherePortion == null)
			return;
		StringBuilder sb = new StringBuilder();
		sb.append("WherePortion.").append(className == null ? "" : className);
		((Map) this.params.get("xmap")).put(sb.toString(), wherePortion);
	}

	/**
	 * With a null uid, the no-argument getConnection is used and pwd is ignored. An SQLException
	 * becomes a WRException, and any connection opened is tracked.
	 */
	private Connection openJndiConnection(String jndiName, String uid, String pwd) throws WRException {
		Connection conn = null;
		javax.sql.DataSource ds = DataKit.getJNDIDataSource(jndiName);
		try {
			if (uid != null)
				conn = ds.getConnection(uid, pwd);
			else
				conn = ds.getConnection();
		} catch (SQLException e) {
			throw new WRException(458754, e);
		}
		if (conn != null)
			this.openedConnections.add(conn);
		return conn;
	}

	/**
	 * Uses the values unchanged when there is no universe or when both driver and URL are given.
	 * Otherwise a missing driver or URL is filled from the catalog's JDBC connection, found by
	 * data-source and connection resource name; credentials are never taken from the catalog. For
	 * example, a given driver with an empty URL takes the URL from the catalog.
	 */
	private DynamicConnectionInfoImpl newConnectionInfo(String driver, String url, String uid, String pwd, String ds,
			String conn) {

		if (this.universe == null || (driver != null && driver.length() != 0 && url != null && url.length() != 0))
			return new DynamicConnectionInfoImpl(driver, url, uid, pwd);
		JetUDatabase database = this.universe.getDatabase(ds);
		JetUJDBCConnection jdbcConn = (JetUJDBCConnection) database.getConnectionByResourceName(conn);
		if (driver == null || driver.length() == 0)
			driver = jdbcConn.getJdbcDriver();
		if (url == null || url.length() == 0)
			url = jdbcConn.getURL();
		return new DynamicConnectionInfoImpl(driver, url, uid, pwd);
	}

	/**
	 * Only non-clones close the tracked connections, because a clone's list holds the same
	 * Connection objects. A close failure is logged only when tracing is on and does not stop the
	 * loop. Every field is nulled afterwards, so no other method can be used after this.
	 */
	public void destroy() {
		this.universe = null;
		this.params = null;
		this.connectionInfoProvider = null;
		this.connectionService = null;
		this.originalConnections = null;
		if (!this.cloned && this.openedConnections.size() > 0) {
			for (Connection conn : (ArrayList<Connection>) this.openedConnections) {
				try {
					conn.close();
				} catch (SQLException e) {
					if (Logger.T)
						Logger.logE(new WRException(458754, e));
				}
			}
		}
		this.openedConnections = null;
		this.dataSourceDefsByKey = null;
		this.dataSourceDefsByName = null;
		this.metadataInfos = null;
		this.defaultDataSourceDef = null;
		this.metadataInfo = null;
		this.connectionInfos = null;
	}

	/**
	 * Containers are new, but their values are shared with this instance, including cached
	 * connection infos and Connection objects. A null originalConnections becomes an empty map, so
	 * the clone lists dynamic connections through the overload that passes an original connection,
	 * here null.
	 */
	public RuntimeQueryInfoProviderImpl cloneIt() {
		RuntimeQueryInfoProviderImpl provider = new RuntimeQueryInfoProviderImpl();
		provider.params = copyMap(this.params);
		provider.serverSide = this.serverSide;
		provider.connectionInfoProvider = this.connectionInfoProvider;
		provider.connectionService = this.connectionService;
		provider.universe = this.universe;
		provider.defaultDataSourceDef = this.defaultDataSourceDef;
		provider.metadataInfo = this.metadataInfo;
		provider.dataSourceDefsByKey = (HashMap) copyMap(this.dataSourceDefsByKey);
		provider.dataSourceDefsByName = (HashMap) copyMap(this.dataSourceDefsByName);
		provider.metadataInfos = (HashMap) copyMap(this.metadataInfos);
		provider.originalConnections = copyMap(this.originalConnections);
		provider.connectionInfos = (HashMap) copyMap(this.connectionInfos);
		provider.openedConnections = new ArrayList();
		provider.openedConnections.addAll(this.openedConnections);
		return provider;
	}

	/**
	 * Always returns a new non-null map: a non-empty Hashtable source gives a Hashtable, and
	 * anything else, including null or empty input, gives a HashMap.
	 */
	private Map copyMap(Map src) {
		Map dst = new HashMap();
		if (src != null && src.size() > 0) {
			if (src instanceof Hashtable)
				dst = new Hashtable();
			dst.putAll(src);
		}
		return dst;
	}

	/**
	 * False when no universe is loaded; otherwise the default flag of the catalog connection with
	 * this resource name in the named database.
	 */
	private boolean isDefaultConnection(String dsName, String connName) {
		boolean isDefault = false;
		if (this.universe != null) {
			JetUDatabase database = this.universe.getDatabase(dsName);
			JetUConnection conn = database.getConnectionByResourceName(connName);
			isDefault = conn.isDefault();
		}
		return isDefault;
	}

	/**
	 * Returns an empty array when the database or business view is not found; otherwise the
	 * connections of the view's query, which is cast to JetUQueriable.
	 */
	public static JetUConnection[] getConnections(JetUUniverse universe, String dataSourceName,
			String businessViewName) {
		JetUDatabase database = universe.getDatabase(dataSourceName);
		if (database == null)
			return new JetUConnection[0];
		UnifiedBusinessView bv = database.getBusinessView(businessViewName);
		if (bv == null)
			return new JetUConnection[0];
		JetUQueriable queriable = (JetUQueriable) bv.getQuery();
		return queriable.getConnections();
	}
}
