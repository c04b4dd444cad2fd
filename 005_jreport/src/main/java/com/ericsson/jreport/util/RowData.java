/*
 * Plain package-private holder with no methods; each field stays null until something assigns it.
 */
package com.ericsson.jreport.util;

import java.util.Date;

/**
 * Values of the current row, filled in place by MissingContentRequest.next().
 */
class RowData {
	String titleId;
	String assetName;
	String assetId;
	String titleBrief;
	Date licensingStartDate;
	Date licensingEndDate;
	String providerId;
	String providerName;
}
