/*
 * Carries the data source a report query should use, in one of three forms chosen by constructor:
 * a ResultSet (type 1), a JRExternalQueryRunner (type 2) or a ResultSetProvidor (type 3). Each
 * public constructor rejects null with a WRException and stores the object in the shared target
 * field. The matching getter returns that object, while the other two return null.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;

import java.sql.ResultSet;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.ResultSetProvidor;

public final class DynamicQueryInfoImpl implements IDynamicQueryInfo {

	private int type;

	/**
	 * Only stored here; false unless a caller sets it.
	 */
	private boolean fetchSupportInfo = false;

	private Object target;

	/**
	 * Optional name-binding details, null until setBindInfo is called.
	 */
	private MappingNameBindInfo[] bindInfo;

	private DynamicQueryInfoImpl(int type) {
		this.type = type;
	}

	public DynamicQueryInfoImpl(JRExternalQueryRunner externalQueryRunner) {
		this(2);

		if (externalQueryRunner == null) {
			throw new WRException(524308, "JRExternalQueryRunner");
		}
		target = externalQueryRunner;
	}

	public DynamicQueryInfoImpl(ResultSet rs) {
		this(1);

		if (rs == null) {
			throw new WRException(524308, "ResultSet");
		}
		target = rs;
	}

	public DynamicQueryInfoImpl(ResultSetProvidor rs) {
		this(3);

		if (rs == null) {
			throw new WRException(524308, "ResultSetProvidor");
		}
		target = rs;
	}

	@Override
	public ResultSet getResultSet() {
		return target instanceof ResultSet ? (ResultSet) target : null;
	}

	@Override
	public JRExternalQueryRunner getExternalQueryRunner() {
		return target instanceof JRExternalQueryRunner ? (JRExternalQueryRunner) target : null;
	}

	public boolean isFetchSupportInfo() {
		return fetchSupportInfo;
	}

	public void setFetchSupportInfo(boolean fetchSupportInfo) {
		this.fetchSupportInfo = fetchSupportInfo;
	}

	@Override
	public ResultSetProvidor getResultSetProvider() {
		return target instanceof ResultSetProvidor ? (ResultSetProvidor) target : null;
	}

	@Override
	public MappingNameBindInfo[] getBindInfo() {
		return bindInfo;
	}

	public void setBindInfo(MappingNameBindInfo[] bindInfo) {
		this.bindInfo = bindInfo;
	}

	@Override
	public int getType() {
		return type;
	}
}
