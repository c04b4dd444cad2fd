// stubgen draft: the project's own class, to be written for real from its callers.
package com.ericsson.jreport.util;

import java.util.Date;

public class RowData {

	public String assetId;

	public String assetName;

	public Date licensingEndDate;

	public Date licensingStartDate;

	public String providerId;

	public String providerName;

	public String titleBrief;

	public String titleId;

	public RowData() {
	}
}
