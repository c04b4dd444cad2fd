/*
 * Command-line walk-through of the data source lifecycle on the in-process node. It prints a
 * tab-separated header of column names with their type names, then each row. Try-with-resources
 * closes the node even when a step throws.
 */
package com.ericsson.jreport.ds;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.elasticsearch.node.Node;

import com.ericsson.jreport.EsTestNode;

/**
 * What the report engine does with the data source, on an in-process node holding a few titles:
 * create it, get the result set for the parameter string (first argument), print the metadata
 * and rows, release it.
 */
public class MissingContentExample {

	public static void main(String[] args) throws Exception {
		// Without an argument it uses the range and the ALL provider that the test expects to give
		// T1, T3 and T2.
		String params = args.length > 0 ? args[0] : "fromDate=2024-01-01;toDate=2024-02-15;providerId=ALL";
		try (Node node = EsTestNode.startWithTitles()) {
			MissingContentDS ds = new MissingContentDS();
			ResultSet rs = ds.getResultSet(params);
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder line = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				line.append(md.getColumnName(i)).append(" (").append(md.getColumnTypeName(i)).append(")\t");
			}
			System.out.println(line);
			while (rs.next()) {
				line.setLength(0);
				for (int i = 1; i <= md.getColumnCount(); i++) {
					line.append(rs.getString(i)).append('\t');
				}
				System.out.println(line);
			}
			ds.releaseResultSet();
		}
	}
}
