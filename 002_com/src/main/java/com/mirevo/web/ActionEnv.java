/*
 * Per-action context holding the module and action names, parameters, user and client info, the
 * result, and a key-value attribute store. It also holds process and report-hierarchy IDs, and for
 * the app, product, rptset and report levels a VFile directory plus a temp File. setJRIDs sets the
 * product, rptset and report IDs together with a CatalogKey.
 */
package com.mirevo.web;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.vfs.VFile;

import java.io.File;

public interface ActionEnv {
	public String getModuleName();
	public String getActionName();
	public ActionParameter getActionParameter();
	public UserInfo getUserInfo();
	public ClientInfo getClientInfo();
	public Result getResult();
	public Object getAttribute(String key);
	public void setAttribute(String key, Object object);
	public Object rmvAttribute(String key);

	public String getPID();
	public String getAppID();
	public String getProductID();
	public String getRptsetID();
	public String getReportID();
	public void setJRIDs(String productID, String rptsetID, String reportID, CatalogKey catalogKey);

	public File getProcessTemp();
	public com.mirevo.web.vfs.Process getProc();
	public VFile getAppDir();
	public File getAppTemp();
	public VFile getProductDir();
	public File getProductTemp();
	public VFile getRptsetDir();
	public File getRptsetTemp();
	public VFile getReportDir();
	public File getReportTemp();
	public VFile getCatalogDir(String resKey);
	public void checkEnv();

	public void destroy();

}
