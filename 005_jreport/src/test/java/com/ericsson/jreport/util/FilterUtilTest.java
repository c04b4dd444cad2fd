/*
 * Checks the two date bounds that FilterUtil builds by casting them to RangeQueryBuilder and
 * reading the field, the bounds and whether each is inclusive.
 */
package com.ericsson.jreport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.elasticsearch.index.query.RangeQueryBuilder;
import org.junit.Test;

public class FilterUtilTest {

	private static final String KEY = "/PACKAGE/TITLE/Fields/Rights/LicensingWindowStart";

	/** From the start of the first day, up to the start of the day after the last day. */
	@Test
	public void theDateBoundsTakeWholeDays() throws Exception {
		// A time of day is given on purpose, so the test proves it is dropped from both bounds.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		RangeQueryBuilder from = (RangeQueryBuilder) FilterUtil.createGreaterThanEqualFilter(KEY, f.parse("2024-01-10 15:30"));
		assertEquals(KEY, from.fieldName());
		assertEquals("2024-01-10T00:00:00.000", from.from());
		assertTrue(from.includeLower());
		assertNull(from.to());

		RangeQueryBuilder to = (RangeQueryBuilder) FilterUtil.createLessThanEqualFilter(KEY, f.parse("2024-12-31 15:30"));
		// The last day of a year gives an upper bound in the next year, so the step to the next
		// day crosses a year boundary; the exclusive bound keeps titles that start at that
		// midnight out.
		assertEquals("2025-01-01T00:00:00.000", to.to());
		assertFalse(to.includeUpper());
		assertNull(to.from());
	}
}
