/*
 * Serves the report engine as a user data source. getResultSet parses the engine's parameter
 * string into Parameters, writes the values to a log file, closes any earlier result set and opens
 * a new MissingContentRS that queries Elastic Search. Only the latest result set is kept in rs.
 */
package com.ericsson.jreport.ds;

import com.ericsson.jreport.util.Parameters;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.ResultSet;

import jet.datasource.JRUserDataSource;
import jet.datasource.JRUserDataSourceException;

import org.apache.log4j.Logger;

public class MissingContentDS implements JRUserDataSource {
	private static final Logger LOG = Logger.getLogger(MissingContentDS.class);
	private MissingContentRS rs;

	public ResultSet getResultSet(String strParams) throws JRUserDataSourceException {
		LOG.info("Parameters = " + strParams);
		Parameters params = new Parameters(strParams);
		logParams(strParams, params);
		try {
			releaseResultSet();
			rs = new MissingContentRS(params);
			return rs;
		} catch (Exception ex) {
			throw new JRUserDataSourceException(
					"Could not create MissingContentRS: " + ex);
		}
	}

	private void logParams(String strParams, Parameters params) {
		try {
			// FileWriter without append truncates the file, so it holds only the latest call's
			// parameters; any failure is printed and swallowed, so logging never stops the report.
			BufferedWriter writer = new BufferedWriter(new FileWriter("/tmp/MissingContentDS.log"));
			writer.write("Parameters: " + strParams);
			writer.newLine();
			writer.write("fromDate = " + params.getFromDate());
			writer.newLine();
			writer.write("toDate = " + params.getToDate());
			writer.newLine();
			writer.write("providerId = " + params.getProviderId());
			writer.newLine();
			writer.close();			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void releaseResultSet() throws JRUserDataSourceException {
		LOG.debug("Releasing result set.");
		if (rs != null) {
			try { 
				rs.close(); 
				rs = null;
			} catch(Exception ex) {
				LOG.debug("Could not close result set.", ex);
			}
		}
	}
}
