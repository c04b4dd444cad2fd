/*
 * Result that also carries module, action and ticket plus process, app, product, rptset and report
 * IDs.
 */
package com.mirevo.web;

public interface ActionResult extends Result {
	public String getAction();
	public String getModule();
	public String getTicket();

	public String getPID();
	public String getAppID();
	public String getProductID();
	public String getRptsetID();
	public String getReportID();
}
