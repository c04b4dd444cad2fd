/*
 * Runs the data source end to end on the in-process node, which is started once before the tests
 * and closed after them. rows flattens each result row into one pipe-joined string, so whole rows
 * can be compared with the T constants. pagesThroughAllHits drives MissingContentRequest directly.
 * Every expected list is in ascending licensing start order.
 */
package com.ericsson.jreport.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.datasource.JRUserDataSourceException;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.elasticsearch.node.Node;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ericsson.jreport.EsTestNode;
import com.ericsson.jreport.util.ElasticSearchConnection;
import com.ericsson.jreport.util.MissingContentRequest;
import com.ericsson.jreport.util.Parameters;

/**
 * The data source on an in-process node (EsTestNode's titles: T4 has no missingContent, T2 lacks
 * its asset and end date).
 */
public class MissingContentDSTest {

	private static final String T1 = "T1|Asset One|asset-T1|Title T1|10-Jan-24|30-Jun-24|ProvA|Provider A";
	/**
	 * The missing asset name and id show as null, and the missing end date as an empty column.
	 */
	private static final String T2 = "T2|null|null|Title T2|15-Feb-24||ProvA|Provider A";
	private static final String T3 = "T3|Asset Three|asset-T3|Title T3|20-Jan-24|31-Dec-24|PROV-B|Provider B";
	private static final String T5 = "T5|Asset Five|asset-T5|Title T5|31-Dec-23|31-Dec-24|ProvA|Provider A";

	private static Node node;

	@BeforeClass
	public static void startNode() throws Exception {
		node = EsTestNode.startWithTitles();
	}

	@AfterClass
	public static void stopNode() throws Exception {
		node.close();
	}

	/**
	 * The column count comes from the metadata, so a new column joins every comparison; the result
	 * set is released only after all rows are read.
	 */
	private static List<String> rows(String params) throws Exception {
		MissingContentDS ds = new MissingContentDS();
		ResultSet rs = ds.getResultSet(params);
		List<String> rows = new ArrayList<>();
		while (rs.next()) {
			StringBuilder row = new StringBuilder(rs.getString(1));
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				row.append('|').append(rs.getString(i));
			}
			rows.add(row.toString());
		}
		ds.releaseResultSet();
		return rows;
	}

	@Test
	public void listsTitlesWithMissingContentInTheDateRangeForOneProviderOrAll() throws Exception {
		// T5 starts an hour before the from day and stays out. T2 starts on the evening of the to
		// day and is kept, since the upper bound is the start of the next day. T4 lies in range
		// but has no missingContent.
		assertEquals(Arrays.asList(T1, T2), rows("fromDate=2024-01-01;toDate=2024-02-15;providerId=ProvA"));
		assertEquals(Arrays.asList(T1, T3, T2), rows("fromDate=2024-01-01;toDate=2024-02-15;providerId=ALL"));
		// T6 starts on the day after the to day, so it is left out.
		assertEquals(Arrays.asList(T3), rows("fromDate=2024-01-01;toDate=2024-02-29;providerId=PROV-B"));
	}

	@Test
	public void aBadDateIsLoggedAndLeftOutOrRefusedByTheSearch() throws Exception {
		StringWriter log = new StringWriter();
		Logger.getLogger(Parameters.class).addAppender(new WriterAppender(new SimpleLayout(), log));
		// With the from date unreadable there is no lower bound, so T5 from the previous year
		// appears before T1.
		assertEquals(Arrays.asList(T5, T1), rows("fromDate=2024-1x-01;toDate=2024-01-15;providerId=ALL"));
		assertTrue(log.toString(), log.toString().contains("Could not parse date 2024-1x-01"));

		try {
			// Unlike the date above, this one reaches the search, which refuses it, and the
			// failure comes out as JRUserDataSourceException.
			rows("fromDate=10000-01-01");
			fail();
		} catch (JRUserDataSourceException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().startsWith("Could not create MissingContentRS"));
		}
	}

	/** Without parameters every title with missingContent comes, page after page. */
	@Test
	public void pagesThroughAllHits() throws Exception {
		// Sizes 1 and 2 both spread the five hits over several pages, with the last page part full
		// at size 2, and both must give the same list.
		for (int pageSize : new int[] { 1, 2 }) {
			ElasticSearchConnection con = new ElasticSearchConnection();
			MissingContentRequest request = new MissingContentRequest(con);
			request.setPageSize(pageSize);
			request.execute();
			List<String> ids = new ArrayList<>();
			while (request.next()) {
				ids.add(request.getTitleId());
			}
			con.close();
			assertEquals(Arrays.asList("T5", "T1", "T3", "T2", "T6"), ids);
		}
	}
}
