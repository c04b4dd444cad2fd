/*
 * ActionResult as plain settable fields on top of ResultImpl, plus a map of named objects attached
 * to the result.
 */
package com.mirevo.web;

import java.util.HashMap;

public final class ActionResultImpl extends ResultImpl implements ActionResult {
	private String pid;
	private String appID;
	private String productID;
	private String rptsetID;
	private String reportID;
	private String module;
	private String action;
	private String ticket;
	/**
	 * Transient and created lazily on the first setObject call. After deserialization it is null
	 * again, so getObject and rmvObject return null until a new object is set.
	 */
	private transient HashMap objects;

	private static final long serialVersionUID = -6099536813126587553L;

	public ActionResultImpl() {}

	/**
	 * This constructor and the ResultObject one set none of the fields declared here; they only
	 * hand their argument to ResultImpl.
	 */
	public ActionResultImpl(WRException x) {
		super(x);
	}

	public ActionResultImpl(ResultObject ro) {
		super(ro);
	}

	public String getPID() {
		return pid;
	}
	public void setPID(String pid) {
		this.pid = pid;
	}

	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getProductID() {
		return productID;
	}
	/**
	 * Sets the three IDs in one call; unlike the ActionEnv version, it takes no CatalogKey.
	 */
	public void setJRIDs(String productID, String rptsetID, String reportID) {
		this.productID = productID;
		this.rptsetID = rptsetID;
		this.reportID = reportID;
	}
	public String getRptsetID() {
		return rptsetID;
	}
	public String getReportID() {
		return reportID;
	}

	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}

	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public Object getObject(String id) {
		return objects != null ? objects.get(id) : null;
	}
	public void setObject(String id, Object value) {
		if (objects == null)
			objects = new HashMap();

		objects.put(id,value);
	}
	public Object rmvObject(String id) {
		return objects != null ? objects.remove(id) : null;
	}

	/**
	 * Empties the object map, if one was created, before passing finalization on to ResultImpl.
	 */
	protected void finalize() throws Throwable {
		if (objects != null)
			objects.clear();
		super.finalize();
	}

}
