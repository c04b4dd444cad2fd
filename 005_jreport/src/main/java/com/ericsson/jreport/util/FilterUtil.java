package com.ericsson.jreport.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;

/**
 * This is util class which will have utility methods to make Filter Criteria
 * formation easier for different data types and operations.
 *
 */
public class FilterUtil {
	
	/**
	 * The pattern carries no zone offset. Values are written in the JVM's default time zone.
	 */
	private static String ES_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	private FilterUtil() {
		
	}
	
	/**
	 * This method will return the filter for date with '>=' operation
	 * The time of day is cleared and the date is formatted as yyyy-MM-dd'T'00:00:00.000
	 * 
	 * @param key Key name A key name which we want apply the filter on
	 * @param date Date object
	 * @return QueryBuilder
	 */
	public static QueryBuilder createGreaterThanEqualFilter(String key, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		clearTime(cal);
		String strDateFrom = toElasticSearchDateString(cal.getTime());
		return QueryBuilders.rangeQuery(key).gte(strDateFrom);
	}
	
	/**
	 * The bound is exclusive at the next midnight, so the whole given day is included. For
	 * example, a date at 15:30 yields lt on the following day at T00:00:00.000.
	 */
	public static QueryBuilder createLessThanEqualFilter(String key, Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		clearTime(cal);
		String strDateFrom = toElasticSearchDateString(cal.getTime());
		cal.add(Calendar.DATE, +1);
		String strDateTo = toElasticSearchDateString(cal.getTime());
		return QueryBuilders.rangeQuery(key).lt(strDateTo);
	}
		
	public static void clearTime(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}
	
	public static String toElasticSearchDateString(Date date) {
		// Creates a new formatter per call because SimpleDateFormat is not thread-safe.
		DateFormat esFormat = new SimpleDateFormat(ES_DATE_FORMAT);
		return esFormat.format(date);
	}
}
