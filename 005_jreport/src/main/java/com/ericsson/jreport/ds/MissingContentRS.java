/*
 * Presents the Missing Content search as a JDBC-style result set. The constructor runs the first
 * query page through MissingContentRequest, next() advances that request one hit at a time, and
 * the getString overloads read the current row from it. The class owns the
 * ElasticSearchConnection, which close() releases, as does any failure in the constructor or in
 * next().
 */
package com.ericsson.jreport.ds;

import com.ericsson.jreport.util.ElasticSearchConnection;
import com.ericsson.jreport.util.MissingContentRequest;
import com.ericsson.jreport.util.Parameters;
import com.ericsson.jreport.util.RSAdaptor;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MissingContentRS extends RSAdaptor {
	/**
	 * Index 0 is a blank placeholder so that 1-based JDBC column indices map straight into the
	 * array; entries 1 to 8 follow the same order as MissingContentRSMD.
	 */
	private static final String[] COLUMNS = { 
		"",
		"title_id",
		"asset_name",
		"asset_id",
		"title_brief",
		"licensing_start_date",
		"licensing_end_date",
		"provider_id",
		"provider_name"
	};
	private final DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");

	private MissingContentRSMD metadata = new MissingContentRSMD();
	private ElasticSearchConnection esConnection;
	private MissingContentRequest request;
	
	/**
	 * RS constructor
	 * 
	 * @param params
	 *            Report parameters
	 */
	public MissingContentRS(Parameters params) throws Exception {
		try {
			esConnection = new ElasticSearchConnection();
			request = new MissingContentRequest(esConnection);
			request.setFromDate(params.getFromDate());
			request.setToDate(params.getToDate());
			request.setProviderId(params.getProviderId());
			request.execute();
		} catch (Exception ex) {
			// The connection is closed here because the caller never receives the object and so
			// cannot call close(); esConnection is null only if its own constructor threw.
			if (esConnection != null) esConnection.close();
			throw ex;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ericsson.jreport.util.RSAdaptor#next()
	 */
	public boolean next() throws SQLException {
		try {
			return request.next();
		} catch (Exception ex) {
			esConnection.close();
			throw new SQLException(ex);
		}
	}

	@Override
	public void close() throws SQLException {
		if (esConnection != null) esConnection.close();
	}

	/**
	 * This method will return the string column value based on index
	 * 
	 * @param columnIndex Column index starts from 1		  
	 * @return String
	 */
	public String getString(int columnIndex) throws SQLException {
		// Indices outside 1 to 8, including 0, yield an empty string rather than an exception; for
		// example index 5 resolves to licensing_start_date.
		if (columnIndex >= 1 && columnIndex < COLUMNS.length) {
			String columnName = COLUMNS[columnIndex];
			return getString(columnName);
		}
		return "";
	}

	/**
	 * This method will return the String column value based on Column Name.
	 * 
	 * @param columnName
	 *            Name of the column
	 * 
	 * @return String
	 */
	public String getString(String columnName) throws SQLException {
		if("title_id".equals(columnName)) {
			return request.getTitleId();
		} else if("asset_name".equals(columnName)) {
			return request.getAssetName();
		} else if("asset_id".equals(columnName)) {
			return request.getAssetId();
		} else if("title_brief".equals(columnName)) {
			return request.getTitleBrief();
		} else if("licensing_start_date".equals(columnName)) {
			// Dates are formatted as dd-MMM-yy, and a missing or unparsable date arrives here as
			// null and becomes an empty string, while a null text field is returned as null.
			Date date = request.getLicensingStartDate();
			return date == null ? "" : dateFormat.format(date);
		} else if("licensing_end_date".equals(columnName)) {
			Date date = request.getLicensingEndDate();
			return date == null ? "" : dateFormat.format(date);
		} else if("provider_id".equals(columnName)) {
			return request.getProviderId();
		} else if("provider_name".equals(columnName)) {
			return request.getProviderName();
		}
		return "";
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.sql.ResultSet#getMetaData()
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return metadata;
	}
}
