/*
 * Carries the database connection a report run should use, in one of three forms chosen by
 * constructor: JDBC driver details, an open Connection, or a ConnectionInfoProvider. getType
 * reports these forms as 2, 1 and 3, and the form-specific getters return null for the forms not
 * chosen. The live object sits in one shared target field, so getConnection and
 * getConnectionInfoProvider test its class rather than the type code.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;

import java.sql.Connection;

import jet.rptservice.api.IDynamicConnectionInfo;
import jet.server.intf.engine.ConnectionInfoProvider;

public final class DynamicConnectionInfoImpl implements IDynamicConnectionInfo {

	private String jdbcDriver, url, userId, password;
	private int type;

	private Object target;
	/**
	 * Only stored here; false unless a caller sets it.
	 */
	private boolean fetchSupportInfo = false;

	/**
	 * Each public constructor delegates here first, so type is set before any argument check can
	 * throw.
	 */
	private DynamicConnectionInfoImpl(int type) {
		this.type = type;
	}

	public DynamicConnectionInfoImpl(String jdbcDriver, String url, String userId, String password) {
		this(2);

		this.jdbcDriver = jdbcDriver;
		this.url = url;
		this.userId = userId;
		this.password = password;
	}

	public DynamicConnectionInfoImpl(ConnectionInfoProvider connProvider) {
		this(3);

		// The object-based forms reject null at construction, so a type 1 or 3 instance holds its
		// target.
		if (connProvider == null) {
			throw new WRException(524308, "ConnectionInfoProvider");
		}
		target = connProvider;
	}

	public DynamicConnectionInfoImpl(Connection conn) {
		this(1);

		if (conn == null) {
			throw new WRException(524308, "Connection");
		}
		target = conn;
	}

	@Override
	public Connection getConnection() {
		return target instanceof Connection ? (Connection) target : null;
	}

	@Override
	public ConnectionInfoProvider getConnectionInfoProvider() {
		return target instanceof ConnectionInfoProvider ? (ConnectionInfoProvider) target : null;
	}

	@Override
	public String getJdbcDriver() {
		return jdbcDriver;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public int getType() {
		return type;
	}

	public boolean isFetchSupportInfo() {
		return fetchSupportInfo;
	}

	public void setFetchSupportInfo(boolean fetchSupportInfo) {
		this.fetchSupportInfo = fetchSupportInfo;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.getClass().getSimpleName()).append(this.hashCode()).append(":::type").append(type);
		// Only the JDBC form prints details, and the password appears as its length, or as empty
		// text when null.
		if (type == 2) {
			buf.append("\n\tjdbcDrv=").append(jdbcDriver).append(", jdbcUrl=").append(url).append(", jdbcUid=")
			        .append(userId).append(", jdbcPwd=").append(password == null ? "" : password.length());
		}
		return buf.toString();
	}
}
