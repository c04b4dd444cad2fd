/*
 * Holds the per-action environment for one request. It binds to a Process found by PID in the
 * shared virtual file system, keeps a private attribute map, and records the app, product,
 * report-set and report IDs taken from the action parameters. checkEnv must run first: it reads
 * those IDs once and makes sure the process has an in-memory app directory with a host-backed temp
 * folder. setJRIDs and createDirs then extend the tree below it one level at a time, each level
 * getting a temp folder nested in its parent's, and the directory and temp getters walk that same
 * tree back.
 */
package com.mirevo.web.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ClientInfo;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.Process;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ActionEnvImpl implements ActionEnv {

	private HashMap attributes;
	private ServiceContext serviceContext;
	private Process process;
	private VFile appDir;
	private String appId;
	private String productId;
	private String rptsetId;
	private String reportId;

	private ActionParameter actionParameter;
	/**
	 * Set by checkEnv so that the parameter reads and the directory setup happen only once per
	 * instance.
	 */
	private boolean envChecked = false;
	private Result result;

	public ActionEnvImpl( ServiceContext srvCtx, String pid, ActionParameter actPraram ) {
		attributes = new HashMap();
		serviceContext = srvCtx;
		// The PID must name an existing entry under the VFS proc directory, and the cast assumes
		// that entry is a Process.
		process = ( Process ) srvCtx.getVFS().getProc().getFile( pid );
		actionParameter = actPraram;
		// The user info arrives as a request parameter and is kept on the process rather than in
		// the local attribute map; getUserInfo reads it back from there.
		process.setAttribute( "user", actPraram.getRequestParameter("jrd_userinfo") );
		setAttribute( "VFS", serviceContext.getVFS() );
		setAttribute( "ServiceContext", serviceContext );
	}

	public void checkEnv() {
		if ( envChecked ) {
			return;
		}

		appId = (String)actionParameter.getParameter( "j$vm_app");
		productId = (String)actionParameter.getParameter( "jrd_product");
		rptsetId = (String)actionParameter.getParameter( "jrd_rptsetid");
		reportId = (String)actionParameter.getParameter( "jrd_reportid");

		// Without an app ID no app directory is made and appDir stays null, so every directory and
		// temp getter below returns null.
		if ( appId != null ) {
			appDir = process.getFile( appId );
			if (appDir == null) {
				appDir = new MemvDir( process, appId );
				// The app temp folder sits directly under the process's real folder, as
				// <processTemp>/<appId>; childDir rejects an app ID that resolves outside it.
				File f = childDir( getProcessTemp(), appId );
				if (!f.exists()) {
					f.mkdirs();
				}
				// The HostDir is not kept in a field; getTempFile later finds it as the child
				// named temp.
				new HostDir( appDir, "temp", f, true );
			}
		}

		envChecked = true;
	}

	public final String getModuleName() {
		return actionParameter.getModuleName();
	}

	public final String getActionName() {
		return actionParameter.getActionName();
	}

	public final ActionParameter getActionParameter() {
		return actionParameter;
	}

	public final Object getAttribute( String key ) {
		return this.attributes.get( key );
	}

	public void setAttribute( String key, Object value ) {
		this.attributes.put( key, value);
	}

	public Object rmvAttribute( String key ) {
		return attributes.remove( key );
	}

	public final String getPID() {
		return this.process.getPID();
	}

	public String getAppID() {
		return appId;
	}

	public String getProductID() {
		return productId;
	}

	public String getRptsetID() {
		return rptsetId;
	}

	public String getReportID() {
		return reportId;
	}

	public final Result getResult() {
		return this.result;
	}

	public final void setResult( Result result_ ) {
		this.result = result_;
	}

	public final UserInfo getUserInfo() {
		return (UserInfo )process.getAttribute( "user" );
	}

	public ClientInfo getClientInfo() {
		return (ClientInfo)process.getAttribute("clientInfo");
	}

	/**
	 * After this the instance cannot be used, because the attribute map, the parameters and the
	 * process are all null.
	 */
	public void destroy() {
		attributes.clear();
		attributes = null;
		actionParameter = null;
		result = null;
		process = null;
	}

	public Process getProc() {
		return process;
	}

	public VFile getAppDir() {
		return appDir;
	}

	/**
	 * Each level is resolved from the one above, and the result is null as soon as any level is
	 * missing.
	 */
	public VFile getProductDir() {
		VFile appDir = getAppDir();
		return ( appDir != null ) ? appDir.getFile( getProductID() ) : null;
	}

	public VFile getRptsetDir() {
		VFile prodDir = getProductDir();
		return ( prodDir != null ) ? prodDir.getFile( getRptsetID() ) : null;
	}

	public VFile getReportDir() {
		VFile rptset = getRptsetDir();
		return ( rptset != null ) ? rptset.getFile( getReportID() ) : null;
	}

	public VFile getCatalogDir( String catalogID ) {
		return (process != null) ? process.getFile( "catalog/" + catalogID) : null;
	}

	public void setJRIDs( String productID_, String rptsetID_, String reportID_, CatalogKey catalogKey ) {
		productId = productID_;
		rptsetId = rptsetID_;
		reportId = reportID_;
		createDirs( productId, rptsetId, reportId, catalogKey );
	}

	public File getProcessTemp() { 
		return process.getRealFile();
	}

	public File getAppTemp() {
		return getTempFile( getAppDir() );
	}
	
	public File getProductTemp() {
		return getTempFile( getProductDir() );
	}
	
	public File getRptsetTemp() {
		return getTempFile( getRptsetDir() );
	}
	
	public File getReportTemp() {
		return getTempFile( getReportDir() );
	}

	private File getTempFile( VFile dir ) {
		// Assumes that every directory built here has a child named temp that is a HostDir, which
		// is how checkEnv and createDirs build them.
		return ( dir != null ) ? ((HostDir)dir.getFile( "temp" )).getRealFile() : null;
	}

	/**
	 * Resolves name under base and throws IllegalArgumentException unless the canonical path lies
	 * strictly inside base's canonical path. With base /t/p, the name a gives /t/p/a and passes,
	 * while ../x gives /t/x and fails. An empty name gives /t/p itself, which lacks the trailing
	 * separator, so it also fails. A null base skips the check entirely.
	 */
	private static File childDir( File base, String name ) {
		File dir = new File( base, name );
		if ( base == null ) {
			return dir;
		}
		try {
			String basePath = base.getCanonicalPath();
			// The trailing separator stops a sibling such as /t/p2 from matching the prefix /t/p.
			if ( !basePath.endsWith( File.separator ) ) {
				basePath += File.separator;
			}
			if ( !dir.getCanonicalPath().startsWith( basePath ) ) {
				throw new IllegalArgumentException( "Invalid directory name: " + name );
			}
		} catch ( IOException e ) {
			throw new IllegalArgumentException( "Invalid directory name: " + name );
		}
		return dir;
	}
	
	public void createDirs( String productID, String rptsetID, String reportID, CatalogKey catalog ) {
		// Only a CatalogKeyImpl supplies the resource definition. Its real path is mapped
		// unchanged, and not as temp, under catalog/<catalog ID> in the process, which is the path
		// getCatalogDir reads.
		if ( catalog instanceof CatalogKeyImpl ) {
			VFile catDir = process.getFile( "catalog" );
			if (catDir == null) {
				catDir = new MemvDir( process, "catalog" );
			}
			ResourceDef rd = ((CatalogKeyImpl)catalog).getCatResourceDef();
			String catId = ((CatalogKeyImpl)catalog).getID().toString();
			VFile catalogDir = catDir.getFile( catId );
			if ( catalogDir == null ) {
				new HostDir( catDir, catId, new File( FileUtil.getFilePath( rd.getRealPath() ) ), false ); 
			}
		}

		VFile appDir = getAppDir();

		// Levels are built top-down and stop at the first null ID, so a report ID is ignored when
		// there is no report-set ID. A product ID needs the app directory from checkEnv to exist.
		if (productID == null) {
			return;
		}

		// Existing levels are reused. A new level gets an in-memory directory plus a temp folder
		// nested in its parent's, giving <processTemp>/<appId>/<productId>/<rptsetId>/<reportId>
		// on disk.
		VFile productDir = appDir.getFile( productID );
		if (productDir == null) {
			productDir = new MemvDir( appDir, productID );
			File tempDir = childDir(getAppTemp(), productID);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			new HostDir( productDir, "temp", tempDir, true );
		}

		if (rptsetID == null) {
			return;
		}

		VFile rptsetDir = productDir.getFile( rptsetID );
		if (rptsetDir == null) {
			rptsetDir = new MemvDir( productDir, rptsetID );
			File tempDir = childDir(getProductTemp(), rptsetID);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			new HostDir( rptsetDir, "temp", tempDir, true );
		}

		if (reportID == null) {
			return;
		}

		VFile reportDir = rptsetDir.getFile( reportID );
		if (reportDir == null) {
			reportDir = new MemvDir( rptsetDir, reportID );
			File tempDir = childDir(getRptsetTemp(), reportID);
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			new HostDir( reportDir, "temp", tempDir, true );
		}
	}

	public void setActionParameter( ActionParameter actPar ) {
		actionParameter = actPar;
	}

}
