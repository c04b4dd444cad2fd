/*
 * Offers two stateless static helpers: one tests a SQL type code through DataKit.isDateType, the
 * other wraps an interval unit in a new date/time group-by function.
 */
package com.mirevo.web.modules.component.service.util;

import jet.report.specialFunc.SpecialFunction;
import jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy;

/**
 * Date/time group-by functions for the groups that filter controls, tables and charts build.
 */
public class SpecFunctionKit {

	/**
	 * Only date, time and timestamp fields can be grouped by a date/time range.
	 */
	public static boolean supportDateTimeGroupByRange(int sqlType) {
		return DataKit.isDateType(sqlType);
	}

	/**
	 * The range type is the interval unit, as DateTimeIntervalGrpBy.getIntervalUnit reports it.
	 */
	public static SpecialFunction buildDefaultDateTimeGroupBySpecFunc(int rangeType) {
		// A fresh function per call, so a caller changing it never affects another caller's group.
		DateTimeIntervalGrpBy func = new DateTimeIntervalGrpBy();
		// rangeType is passed through without any check here.
		func.setIntervalUnit(rangeType);
		return func;
	}
}
