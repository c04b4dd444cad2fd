/*
 * Static helpers that sit between the web layer and the report server's resource manager: they
 * turn resource paths into ResourceDef and PathInfo records, compute permission bit masks, build
 * JNodeImpl trees of folders, files, report data containers and local directories, and load or
 * save report sets, catalogs, components, dashboards and document templates. Many entry points
 * take a UserInfo and an optional ExResourceManager, and fall back to the server's manager from
 * ServiceContext when none is given. Catalogs and report sets are loaded or reused through the
 * ObjectManager or cached on VFile nodes, and each catalog handed out is paired with refer and
 * free calls. Class loading builds the static state once: the suffix-to-type table, the preserver
 * registry read from preserver.properties and the font name lists. The supported-font list is
 * filled lazily under the class lock.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.api.objectmanager.ObjectManager;
import com.mirevo.api.objectmanager.ResourceWrapper;
import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.inspectortree.ElementTreeNodeBuilderImpl;
import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.Types;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FontName;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.JNodeListener;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PageTypes;
import com.mirevo.web.beans.PrinterInfoImpl;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.beans.ReportStyleImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.beans.SheetInfoImpl;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ActionContainerKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.modules.component.service.util.IElementNodeCreatorImpl;
import com.mirevo.web.modules.component.service.util.IElementTreeNodeImpl;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.RefreshObject;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.modules.webreport.service.util.CachedDocument;
import com.mirevo.web.modules.webreport.service.util.CatalogLoader;
import com.mirevo.web.modules.webreport.service.util.ClsReportLoader;
import com.mirevo.web.modules.webreport.service.util.ClsReportPreserver;
import com.mirevo.web.modules.webreport.service.util.DocumentTagLoader;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.JProperties;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.StreamFile;
import com.mirevo.web.vfs.VFile;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import stubs.acl.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import jet.JException;
import jet.controls.JetObject;
import jet.cs.util.APIUtil;
import jet.css.CssStyleSheetManager;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.lc.LCObject;
import jet.lc.LCRefreshObj;
import jet.lc.io.LCObjectIO;
import jet.lc.logic.LCLogicFactory;
import jet.lc.logic.LCObjectLogic;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.geomap.JetRptGeoMap;
import jet.report.gmap.JetRptGMap;
import jet.report.table.JetRptNewTable;
import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.util.ReportTools;
import jet.server.ServerEnv;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.LCVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.Permissions;
import jet.server.api.ReportVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.UserPreferenceManager;
import jet.server.api.VersionRecord;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.api.lc.AliasMappingManager;
import jet.server.api.lc.FieldInfo;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRRptServer;
import jet.server.resstore.ServerResourceStoreFactory;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.upgrade.JUpgradeException;
import jet.util.FontSets;
import jet.webreport.service.ResourceObject;

public final class ResourceKit {
	/**
	 * Upper bound on a node name's length; saveAs and saveAsDashboard cut longer names so that the
	 * name, a dot and the suffix together come to exactly this many characters.
	 */
	public static final int SYSTEMFILELENGTH = 255;

	/* resource access rights */
	public static final int P_VISIBLE = 1;
	/**
	 * Each right is its own bit, so masks combine with OR: visible 1, read 2, write 4, execute 8,
	 * edit 16. P_ALL is all five together (0x1f = 31).
	 */
	public static final int P_READ = 2;
	public static final int P_WRITE = 4;
	public static final int P_EXECUTE = 8;
	public static final int P_EDIT = 0x10;
	public static final int P_ALL = 0x1f;
	/**
	 * Not a bit mask but a marker for the user's own folder. loadChildNodes turns it into P_ALL
	 * for every node below, and the exec test there excludes it explicitly before any bit test,
	 * since a negative number has many bits set.
	 */
	public static final int P_MY = -1111; // my folder permission

	/* suffixes for resouces on the resource tree */
	public static final String CLS = "cls";
	public static final String CLX = "clx";
	public static final String CLSXML = "cls.xml";
	public static final String RPT = "rpt";
	public static final String WLS = "wls";
	public static final String LC = "lc";
	public static final String DSH = "dsh";
	public static final String VA = "va";

	/**
	 * View selectors for loadChildNodes: bit 1 keeps folders, bit 2 keeps files, and T_ALL (3)
	 * keeps both. Only the exact value T_FOLDER also makes the server list folders alone.
	 */
	public static final int T_FOLDER = 0x01;
	public static final int T_FILE = 0x02;
	public static final int T_ALL = 0x03;

	/**
	 * Pseudo paths for the virtual tops of the report tree and the component tree. getResourceTree
	 * builds synthetic nodes for them instead of asking the server, and getRecursiveLevel treats
	 * them like an empty path.
	 */
	public static final String RPTS_ROOT = "__ROOT__";
	public static final String COMP_ROOT = "__COMP_ROOT__";

	/**
	 * Component-library prefix below which each user's own component folder is named after the
	 * user; getResourceTree gives those subtrees full rights.
	 */
	public static final String USERCOMPSPATH = "/COMPONENT_LIB/USERFOLDERPATH";

	private static ID catalogId = Tools.getUniqueID();
	private static List chartList;

	/**
	 * Returns the first argument when one is given and not null, otherwise the server's resource
	 * manager from ServiceContext; any elements after the first are ignored. Callers pass their
	 * varargs straight through, so one manager can be reused along a chain of calls.
	 */
	public static ExResourceManager getResourceManager(ExResourceManager... exResourceManagers) {
		ExResourceManager rm = null;
		if(exResourceManagers != null && exResourceManagers.length > 0 && exResourceManagers[0] != null) {
			rm =  exResourceManagers[0];
		}else {
			rm = (ExResourceManager)ServiceContext.getInstance().getJRRptServer().getResourceManager();
		}

		return rm;
	}

	/**
	 * Looks up a server path for the user and maps a failing lookup to a WRException by its cause:
	 * an unknown resource gives 262151 and missing rights 262150, both carrying the path, and
	 * anything else gives 262164. createResourceDef depends on the unknown-resource cause being
	 * kept.
	 */
	public static PathInfo getResourcePathInfo(UserInfo userinfo, final String path, ExResourceManager... exResourceManagers) throws WRException {
		final ExResourceManager rm = getResourceManager(exResourceManagers);
		PathInfo pi = null;
		try {
			pi = rm.getPathInfo(userinfo.getUserID(), path);
			// Folders skip this step. For a file, the manager is asked for the history file of its
			// real path before the PathInfo is returned, as updateResourceDef also does.
			if (!pi.isDir()) {
				rm.getHistFile(pi.getRealPath());
			}
		} catch (final RptServerException rex) {
			final Throwable cause = rex.getCause();
			if (cause instanceof UnknownResource) {
				throw new WRException(262151, cause, path);
			} else if (cause instanceof NoPrivilegeException) {
				throw new WRException(262150, cause, path);
			} else
				throw new WRException(262164, rex);
		}

		return pi;
	}

	/**
	 * When the server does not know the path, it is taken as a local file with version -1 and the
	 * real-path flag set. WRException is thrown if that file does not exist.
	 */
	public static ResourceDef createResourceDef(UserInfo userinfo, String path, ExResourceManager... exResourceManagers) throws WRException {
		PathInfo pathInfo = null;
		ResourceDef rdef = null;
		try {
			// A later PathInfo failure, such as a real path that can't be read, raises
			// RptServerException and ends up in the same local-file fallback as an unknown path.
			pathInfo = getResourcePathInfo(userinfo, path);
			rdef = new ResourceDef(pathInfo.getPath(),
					pathInfo.getLatestVersionNumber(), false, getPathType(pathInfo));
			rdef.setLastModify(pathInfo.getLastModified());
			rdef.setRealPath(pathInfo.getRealPath());
		} catch (RptServerException | WRException e) {
			// Only a WRException whose cause is UnknownResource falls through to the local-file
			// reading, so a rights error (262150) still reaches the caller; an RptServerException
			// always falls through. Example: a path /work/a.cls that the server doesn't know but
			// that exists on disk yields version -1, the real-path flag set and the file's
			// timestamp.
			if (e instanceof WRException && !(e.getCause() instanceof UnknownResource))
				throw (WRException) e;
			File file = new File(path);
			rdef = new ResourceDef(path, -1, true, getPathType(file));
			if (!file.exists()) {
				throw new WRException(262151, "The resource "
						+ path + " is unknown.");
			} else {
				rdef.setLastModify(file.lastModified());
			}
		}
		return rdef;
	}

	/**
	 * Refreshes the version, real path and timestamp of a ResourceDef in place and returns the
	 * same object. A real-path def is read from disk only, getting version -1 and a timestamp of 0
	 * when the file is gone. A def without a server path is returned untouched.
	 */
	public static ResourceDef updateResourceDef(UserInfo userinfo, ResourceDef rdef, ExResourceManager... exResourceManagers) throws RptServerException {
		if (rdef.isRealPath()) {
			rdef.setVersion(-1);
			File rdf = new File(rdef.getRealPath());
			if (rdf.exists()) {
				rdef.setLastModify(rdf.lastModified());
			} else {
				rdef.setLastModify(0);
			}

			return rdef;
		}

		String resPath = rdef.getPath();
		if(resPath == null) {
			return rdef;
		}

		ExResourceManager rm = getResourceManager(exResourceManagers);
		// A specific version is kept only while the server still has it: if the version lookup
		// fails for any reason, the version drops to -1 and the old real path stays. Version -1
		// stands for the latest version, whose number and real path are then read from the server.
		if(rdef.getVersion() != -1) {
			try {
				VersionRecord vr = rm.getVersion(userinfo.getUserID(), resPath, rdef.getVersion());
				rdef.setRealPath(vr.getRealPath());
			} catch (Throwable e) {
				// 版本已被删除
				rdef.setVersion(-1);
			}
		} else {
			PathInfo pathInfo = getResourcePathInfo(userinfo, resPath, exResourceManagers);
			rdef.setVersion(pathInfo.getLatestVersionNumber());
			rdef.setRealPath(pathInfo.getRealPath());
		}
		/*------------------------------------------
		 * if report deleted historydir will reload
		 ------------------------------------------*/
		rm.getHistFile(rdef.getRealPath());
		// The timestamp is read from the real file after the history step, so it belongs to the
		// copy that will be read.
		File rdf = new File(rdef.getRealPath());
		rdef.setLastModify(rdf.lastModified());

		return rdef;
	}

	/**
	 * Finds the catalog that belongs to a report or component and returns it as a refreshed
	 * ResourceDef. A catalog recorded in the def's dependents under the key catalog wins if it
	 * still checks out. Otherwise a local report uses a catalog file from its own folder, and a
	 * server report uses its linked catalog or the first catalog in its parent folder.
	 */
	public static ResourceDef getCatResourceOfReport(final UserInfo userinfo,
			final ResourceDef reportsRes	, ExResourceManager... exResourceManagers) throws RptServerException, NoPrivilegeException, UnknownResource {

		final String respath = reportsRes.getPath();
		boolean isCat = false;
		String catPath = null;
		// Nothing is recorded, so the catalog is derived from where the report lives.
		Object cat = reportsRes.getDependent("catalog");
		if (cat == null) {
			if (reportsRes.isRealPath()) {
				isCat = true;
				String filedir = FileUtil.getFilePath(respath);
				File fdir = new File(filedir);
				// Takes the first file ending in .cat or .cat.xml. File.listFiles returns no
				// defined order, so the pick among several catalogs in one folder isn't fixed.
				// With no such file, catPath stays null and the method ends in the not-found
				// error.
				File[] files = fdir.listFiles(new FileFilter(){
					@Override
					public boolean accept(File pathname) {
						String fp = pathname.getAbsolutePath();
						if(fp.endsWith(".cat") || fp.endsWith(".cat.xml"))
							return true;
						else
							return false;
					}
				});
				if(files != null && files.length > 0) {
					catPath = files[0].getAbsolutePath();
				}
			} else {
				final ExResourceManager rm = getResourceManager(exResourceManagers);
				final PathInfo rptpi = getResourcePathInfo(userinfo, respath, rm);
				// Only reports and components have an associated catalog; any other node type
				// fails at once with 262151.
				if (!rptpi.isReport() && !rptpi.isLC()) {
					throw new WRException(262151,
							"The " + respath + " is not a report or component");
				}
				// With linked catalogs enabled, the node either names its own catalog or, when it
				// uses the inherited setting, asks the manager for the one inherited from its
				// folders. Without linking, the first catalog listed in the parent folder is used.
				if (rptpi.isEnableLinkedCatalog()) {
					if (!rptpi.isUseInherited()) {
						catPath = rptpi.getLinkedCatalog();
					} else {
						catPath = rm.getInheritedLinkedCatalog(userinfo.getUserID(), respath);
					}
				} else {
					Vector v = rm.getCatalogsInPath(userinfo.getUserID(), rptpi.getParentPath());
					if (v != null && v.size() > 0) {
						catPath = ((PathInfo) v.elementAt(0)).getPath();
					}
				}
			}
		} else {
			// A JSON dependent is parsed as a ResourceDef and keeps its real-path flag; a plain
			// string is taken as a server path.
			if (cat instanceof JSONObject) {
				ResourceDef rdef = ResourceDef.parse((JSONObject) cat);
				catPath = rdef.getPath();
				isCat = rdef.isRealPath();
			} else {
				catPath = (String) cat;
			}
			// Each recorded catalog is checked before use: a local one must exist, and a server
			// one must still be a catalog. A failed check nulls catPath, which leads to the
			// not-found error below instead of a stale catalog.
			try {
				if (isCat) {
					final File catf = new File(catPath);
					if (!catf.exists()) {
						// 如有问题则不使用原依赖数据
						catPath = null;
					}
				} else {
					final PathInfo catpi = getResourcePathInfo(userinfo, catPath);
					if (!catpi.isCatalog()) {
						// 如有问题则不使用原依赖数据
						catPath = null;
					}
				}
			} catch (WRException wex) {
				// A server lookup that throws is retried as a local file path, and if that file
				// exists it is used with the real-path flag set.
				final File catf = new File(catPath);
				if (!catf.exists()) {
					// 如有问题则不使用原依赖数据
					catPath = null;
				}
				isCat = true;
			}
		}

		// Version -1 makes updateResourceDef fetch the latest version number and its real path
		// from the server, or just the file time for a local catalog.
		if (catPath != null) {
			// isCat 如果为cat 那么catpath就为real path 否则为respath 
			return updateResourceDef(userinfo, new ResourceDef(catPath, -1, isCat), exResourceManagers);
		} else {
			throw new WRException(262151,
					"Can not found the associated catalog for the report "
							+ respath);
		}
	}

	/**
	 * Shorthand for the full overload without a JNodeListener, so every node is kept.
	 */
	public static JNodeImpl getResourceTree(UserInfo userinfo, String parent, final int reduced,
			int permission, int view, Set suffixes) throws WRException {
		return getResourceTree(userinfo, parent, reduced, permission, view, suffixes, null);
	}
	/**
	 * return the sub-resources of the given resource path.
	 * 
	 * @param userinfo
	 *            the information of current user
	 * @param parent
	 *            to be the root of the returned sub-tree
	 * @param reduced
	 *            the number of reduced layer from the parent
	 * @param permission
	 *            the permission of current user on the parent path
	 * @return the root of the sub-tree
	 */
	public static JNodeImpl getResourceTree(UserInfo userinfo, String parent, final int reduced,
			int permission, int view, Set suffixes, JNodeListener listener) throws WRException {

		// 1. initializations of the resource manager
		final ExResourceManager rm = getResourceManager();
		// Security decides whether per-user folders exist: only then are the user and organization
		// paths built and the user's own folder added under the virtual roots.
		final boolean needSec = ServerEnv.needSecurity();

		// 2. check if it is the special pathname;
		if (parent == null || parent.length() == 0) {
			// A null or empty parent asks for the top of the report tree.
			parent = RPTS_ROOT;
		}
		// 2.1 get the path of root and user direcotry as default
		final String userid = userinfo.getUserID();
		final boolean belongToOrg = APIUtil.isBelongToOrganization(userid);
		// The parsed display name supplies two parts. The first selects the virtual path prefix
		// through getVirtualResourcePathPrefix, and the second names the user's folder; for
		// example, prefix P and name u give P/USERFOLDERPATH/u and
		// P/COMPONENT_LIB/USERFOLDERPATH/u.
		final String[] trantid = APIUtil.parsePrincipalDisplayName(userid);
		String userPath = "";
		String userCompsPath = "";
		String rootPath = "/";
		String root = rootPath;
		String orgRoot = "";
		String orgCompsRoot = "";
		// Attribute keys written on the nodes: parent holds the path of the node above, and
		// permission holds the rights mask in decimal.
		String keyParent = "parent";
		String keyPermission = "permission";
		if (needSec) {
			String tenantPathPrefix = APIUtil.getVirtualResourcePathPrefix(trantid[0]);
			userPath = tenantPathPrefix + "/USERFOLDERPATH" + "/" + trantid[1];
			userCompsPath = tenantPathPrefix + "/COMPONENT_LIB" + "/USERFOLDERPATH" + "/"
					+ trantid[1];
			// Organization roots are set only when the first part is present; without security all
			// of these paths stay empty strings.
			if (trantid[0] != null) {
				orgRoot = tenantPathPrefix + "/";
				orgCompsRoot = tenantPathPrefix + "/COMPONENT_LIB";
			}
		}
		Locale locale = userinfo.getLocale();

		PropertyMessageResourcesFactory resourceFactory = ServiceContext.getInstance().getNLSProvider(locale).getMsgFactory("server");
		String rootDisName = rm.getRootNodeDisplay(locale);
		String userDisPath = null;
		String rootDisPath = null;
		String orgRootDisPath = null;
		String userCompsDisPath = null;
		String compsRootDisPath = null;
		String orgCompsRootDisPath = null;
		// Display names come from the server for each well-known folder. One failing lookup ends
		// the whole block, and every name that is still null is then filled from the server
		// message bundle in the user's locale.
		try {
			PathInfo pathInfo = getResourcePathInfo(userinfo, root);
			rootDisPath = pathInfo.getDisplay(locale);
			pathInfo = getResourcePathInfo(userinfo, "/COMPONENT_LIB");
			compsRootDisPath = pathInfo.getDisplay(locale);
			if (needSec) {
				pathInfo = getResourcePathInfo(userinfo, userPath);
				userDisPath = pathInfo.getDisplay(locale);
				pathInfo = getResourcePathInfo(userinfo, userCompsPath);
				userCompsDisPath = pathInfo.getDisplay(locale);
				if (orgRoot != null) {
					pathInfo = getResourcePathInfo(userinfo, orgRoot);
					orgRootDisPath = pathInfo.getDisplay(locale);
				}
				if (orgCompsRoot != null) {
					pathInfo = getResourcePathInfo(userinfo, orgCompsRoot);
					orgCompsRootDisPath = pathInfo.getDisplay(locale);
				}
			} 
		} catch (WRException wre) {
			// ignore the resource not found exception
		}
		if (rootDisName == null) {
			rootDisName = resourceFactory.getMessage("2221798");
		}
		if (userDisPath == null) {
			userDisPath = resourceFactory.getMessage("2220407");
		}
		if (rootDisPath == null) {
			rootDisPath = resourceFactory.getMessage("2220408");
		}
		if (orgRootDisPath == null) {
			orgRootDisPath = resourceFactory.getMessage("22221412");
		}
		if (userCompsDisPath == null) {
			userCompsDisPath = resourceFactory.getMessage("22221072");
		}
		if (compsRootDisPath == null) {
			compsRootDisPath = resourceFactory.getMessage("22221073");
		}
		if (orgCompsRootDisPath == null) {
			orgCompsRootDisPath = resourceFactory.getMessage("22221413");
		}

		// 2.2 for RPTS_ROOT
		JNodeImpl tree, np;
		// Virtual report root: a synthetic folder whose children are the user's own folder, the
		// real root / if the user may read it, and the organization root if the user may read
		// that. None of them is fetched as the parent of the others.
		if (RPTS_ROOT.equals(parent)) {
			// the root node
			tree = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), parent);
			tree.setDispName(rootDisName);
			// Rights on / itself. Through the four-argument overload, true here grants execute
			// without a server check, while visible, read and write are asked of the server.
			int rootPermission = getPermission(userinfo, rootPath, true, rm);
			tree.setAttribute(keyPermission, Integer.toString(rootPermission));
			boolean doo = true;
			// A listener that answers false for this root vetoes the whole tree, and the method
			// returns null. For any child node a false answer only drops that node and its
			// subtree.
			if (listener != null) {	doo &= listener.onCteating(tree); }
			if (!doo) {	return null; }

			if (needSec) {
				// append the UserFolder node
				np = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), userPath);
				np.setDispName(userDisPath);
				np.setAttribute(keyParent, tree.getInstName());
				// The user's own folder always gets P_ALL, and its subtree is loaded with the P_MY
				// marker, so nothing below it is checked against the server.
				np.setAttribute(keyPermission, Integer.toString(P_ALL));
				doo = true;
				if (listener != null) {
					doo &= listener.onCteating(np);
				}
				if (doo) {
					tree.insertChild(np);
					// add child node
					int rrlayer = reduced;
					if (rrlayer == -1 || rrlayer > 0) {
						if (rrlayer > 0) {
							rrlayer--;
						}
						loadChildNodes(userinfo, np.getInstName(), rrlayer, P_MY,
								view, suffixes, rm, np, listener);
					}
				}
			}

			// hasPermission(flag, mask) is true when every bit of the flag is in the mask, so this
			// tests the read bit of the rights on /.
			if (hasPermission(P_READ, rootPermission)) {
				// append the root node
				np = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), root);
				np.setDispName(rootDisPath);
				np.setAttribute(keyParent, tree.getInstName());
				String attstr = Integer.toString(rootPermission);
				np.setAttribute(keyPermission, attstr);
				// Members of an organization also get an orgpermission attribute holding the same
				// mask as permission.
				if (belongToOrg) {
					np.setAttribute("orgpermission", attstr);
				}
				doo = true;
				if (listener != null) doo &= listener.onCteating(np);
				if (doo) {
					tree.insertChild(np);
					// add child node
					int rrlayer = reduced;
					if (rrlayer == -1 || rrlayer > 0) {
						if (rrlayer > 0) {
							rrlayer--;
						}
						// The caller's permission argument, not rootPermission, is what goes down
						// to the children.
						loadChildNodes(userinfo, np.getInstName(), rrlayer,
								permission, view, suffixes, rm, np, listener);
					}
				}
			}

			// 2.2.1 org root node add permission judge
			if (orgRoot != null) {
				// The organization root is added only when its own rights include read; it is
				// built like the real root but without orgpermission.
				int orgRootPermission = getPermission(userinfo, orgRoot, true, rm);
				if (hasPermission(P_READ, orgRootPermission)) {
					// append the org root node
					np = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), orgRoot);
					np.setDispName(orgRootDisPath);
					np.setAttribute(keyParent, tree.getInstName());
					np.setAttribute(keyPermission, Integer.toString(orgRootPermission));
					boolean flag = true;
					if (listener != null) flag &= listener.onCteating(np);
					if (flag) {
						tree.insertChild(np);
						// add child node
						int rrlayer = reduced;
						if (rrlayer == -1 || rrlayer > 0) {
							if (rrlayer > 0) {
								rrlayer--;
							}
							loadChildNodes(userinfo, np.getInstName(), rrlayer,
									permission, view, suffixes, rm, np, listener);
						}
					}
				}
			}// end if

		} else if (COMP_ROOT.equals(parent)) {
			// the components root node
			tree = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), parent);
			// The component tree mirrors the report tree. The virtual top carries the root display
			// name and the rights on /, the user's component folder gets P_ALL, and the component
			// library and organization component folder follow.
			tree.setDispName(rootDisName);
			int rootPermission = getPermission(userinfo, rootPath, true, rm);
			tree.setAttribute(keyPermission, Integer.toString(rootPermission));
			boolean doo = true;
			if (listener != null) doo &= listener.onCteating(tree);
			if (!doo) return null;

			if (needSec) {
				// append the UserFolder node
				np = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), userCompsPath);
				np.setDispName(userCompsDisPath);
				np.setAttribute(keyParent, tree.getInstName());
				np.setAttribute(keyPermission, Integer.toString(P_ALL));
				doo = true;
				if (listener != null) doo &= listener.onCteating(np);
				if (doo) {
					tree.insertChild(np);
					// add child node
					int rrlayer = reduced;
					if (rrlayer == -1 || rrlayer > 0) {
						if (rrlayer > 0) {
							rrlayer--;
						}
						loadChildNodes(userinfo, np.getInstName(), rrlayer, P_MY,
								view, suffixes, rm, np, listener);
					}
				}
			}

			// The library folder is shown only when / is readable. The organization component
			// folder appears only inside that branch, when an organization prefix exists, and its
			// own rights are not tested for read.
			if (hasPermission(P_READ, rootPermission)) {
				// append the root node
				np = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), "/COMPONENT_LIB");
				np.setDispName(compsRootDisPath);
				np.setAttribute(keyParent, tree.getInstName());
				// Unlike the report root, this node's rights come from /COMPONENT_LIB itself, not
				// from /.
				int compPermission = getPermission(userinfo, "/COMPONENT_LIB", true, rm);
				String attstr = Integer.toString(compPermission);
				np.setAttribute(keyPermission, attstr);
				if (belongToOrg) {
					np.setAttribute("orgpermission", attstr);
				}
				boolean flag = true;
				if (listener != null) {
					flag &= listener.onCteating(np);
				}
				if (flag) {
					tree.insertChild(np);
					// add child node
					int rrlayer = reduced;
					if (rrlayer == -1 || rrlayer > 0) {
						if (rrlayer > 0) {
							rrlayer--;
						}
						loadChildNodes(userinfo, np.getInstName(), rrlayer,
								permission, view, suffixes, rm, np, listener);
					}
				}

				// 2.2 for COMP_ROOT node
				if (orgCompsRoot.length() > 0) {
					// append the orgCompsRoot node
					np = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), orgCompsRoot);
					np.setDispName(orgCompsRootDisPath);
					np.setAttribute(keyParent, tree.getInstName());
					int orgCompsRootPermission = getPermission(userinfo,
							orgCompsRoot, true, rm);
					np.setAttribute(keyPermission,
							Integer.toString(orgCompsRootPermission));
					flag = true;
					if (listener != null) {
						flag &= listener.onCteating(np);
					}
					if (flag) {
						tree.insertChild(np);
						// add child node
						int rrlayer = reduced;
						if (rrlayer == -1 || rrlayer > 0) {
							if (rrlayer > 0) {
								rrlayer--;
							}
							loadChildNodes(userinfo, np.getInstName(), rrlayer,
									permission, view, suffixes, rm, np, listener);
						}
					}
				}
			}
		} else {
			// a common directory or a resource-file
			PathInfo pi;
			// Any other parent is a real server path. A report gives a tree of its data
			// containers, a catalog gives a one-node tree under a / folder, and anything else must
			// be a folder.
			try {
				pi = getResourcePathInfo(userinfo, parent, rm);
				if (pi.isReport() || pi.isStudioReport()) {
					return getReportDCsTree(userinfo, pi, rm);
				} else if (pi.isCatalog()) {
					final JNodeImpl tree0 = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), rootPath);
					final JNodeImpl np0 = JNodeImpl.createNode(ResourceTypes.CATALOG.intType(), parent);
					String display = pi.getDisplay(locale);
					if(display == null) {
						display = FileUtil.getFileName(parent);
					}
					np0.setDispName(display);
					tree0.insertChild(np0);
					String descc = pi.getDescription();
					if (descc != null && descc.length() > 0) {
						np0.setDescription(descc);
					}
					boolean flag = true;
					if (listener != null) {
						flag &= listener.onCteating(np0);
					}
					if (flag)
						return tree0;
					else
						return null;
				}
				// The not-a-folder error raised here is caught by the handler below and rethrown
				// wrapped with code 262164.
				if (!pi.isDir()) {
					throw new WRException(262151, parent);
				}
			} catch (Exception ex) {
				throw new WRException(262164, ex);
			}

			String path = pi.getPath();

			tree = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), path);
			// Unlike the virtual roots, the node's own rights are read for the path and stored
			// before any read check.
			int pathPermission = getPermission(userinfo, path, true, rm);
			tree.setAttribute(keyPermission, Integer.toString(pathPermission));
			String parentDescc = pi.getDescription();
			if (parentDescc != null && parentDescc.length() > 0) {
				tree.setDescription(parentDescc);
			}
			// 1.2. Do not have permission on root
			if (!hasPermission(P_READ, pathPermission)) {
				// Without read on / or /COMPONENT_LIB and with security on, the tree is built for
				// the user's own folder instead, with P_MY rights and reduced lowered by one when
				// positive. Other unreadable folders come back as a bare node with no children.
				if (rootPath.equals(path) && needSec) {
					int rrlayer = reduced;
					if (rrlayer > 0) {
						rrlayer--;
					}
					return getResourceTree(userinfo, "/USERFOLDERPATH/" + trantid[1],
							rrlayer, P_MY, view, suffixes, listener);
				} else if ("/COMPONENT_LIB".equals(path) && needSec) {
					int rrlayer = reduced;
					if (rrlayer > 0) {
						rrlayer--;
					}
					return getResourceTree(userinfo, USERCOMPSPATH + "/"
							+ trantid[1], rrlayer, P_MY, view, suffixes, listener);
				}
				// display the known information
				boolean flag = true;
				if (listener != null) {
					flag &= listener.onCteating(tree);
				}
				if (flag)
					return tree;
				else
					return null;
			} else {
				// Well-known folders take their localized names and point their parent attribute
				// at the matching virtual root, so the client can step back up. Other folders that
				// have a parent path use their display name, or the plain name when there is none.
				if (root.equals(path)) {
					tree.setDispName(rootDisPath);
					tree.setAttribute(keyParent, RPTS_ROOT);
				} else if (userPath.equals(path)) {
					tree.setDispName(userDisPath);
					tree.setAttribute(keyParent, RPTS_ROOT);
				} else if ("/COMPONENT_LIB".equals(path)) {
					tree.setDispName(compsRootDisPath);
					tree.setAttribute(keyParent, COMP_ROOT);
				} else if (userCompsPath.equals(path)) {
					tree.setDispName(userCompsDisPath);
					tree.setAttribute(keyParent, COMP_ROOT);
				} else if (trantid[0] != null && orgRoot.equals(path)) {
					tree.setDispName(orgRootDisPath);
					tree.setAttribute(keyParent, RPTS_ROOT);
				} else if (trantid[0] != null && orgCompsRoot.equals(path)) {
					tree.setDispName(orgCompsRootDisPath);
					tree.setAttribute(keyParent, COMP_ROOT);
				} else if (pi.getParentPath() != null) {
					String disName = pi.getDisplay(locale);
					if (disName == null)
						disName = pi.getName();
					tree.setDispName(disName);
					tree.setAttribute(keyParent, path);
				}
			}
			boolean doo = true;
			if (listener != null) {
				doo &= listener.onCteating(tree);
			}
			if (!doo) {
				return null;
			}
			if (reduced == -1 || reduced > 0) {
				int rrlayer = reduced;
				if (rrlayer > 0) {
					rrlayer--;
				}
				// Inside the user's own report or component folder the rights marker becomes P_MY,
				// so children get full rights without server checks. Only a prefix is tested; for
				// example, /USERFOLDERPATH/u/sub starts with /USERFOLDERPATH/u.
				if (parent.startsWith("/USERFOLDERPATH/" + trantid[1])) {
					// the user's own folder
					permission = P_MY;
				} else if (parent.startsWith(USERCOMPSPATH + "/" + trantid[1])) {
					permission = P_MY;
				}
				// add child node
				loadChildNodes(userinfo, parent, rrlayer, permission, view, suffixes,
						rm, tree, listener);
			}
		}
		return tree;
	}

	/**
	 * add the subnodes under path into parent node, according to the requested
	 * view and suffixed.
	 * 
	 * @param userinfo
	 *            the information of current user
	 * @param path
	 *            the given directory
	 * @param view
	 *            the resource type
	 * @param suffixes
	 *            the given suffixes
	 * @param rm
	 *            the resource manager for this connection
	 * @param parent
	 *            the given parent node
	 */
	private static void loadChildNodes(UserInfo userinfo, String path,
			final int reduced, int permission, int view, Set suffixes,
			ExResourceManager rm, JNodeImpl parent, JNodeListener listener) {
		// load the subs
		final String userid = userinfo.getUserID();
		Vector sublist = null;
		try {
			// The exact value T_FOLDER asks the server for folders only; any other view lists all
			// subnodes and filters them below. A failed listing is logged and leaves the parent
			// without children.
			if (view == T_FOLDER) {
				sublist = rm.getFoldersInPath(userid, path);
			} else {
				sublist = rm.getSubnodes(userid, path);
			}
		} catch (RptServerException e) {
			Logger.logW(new WRException(262164, e));
		} catch (NoPrivilegeException e) {
			Logger.logW(new WRException(262150, e));
		} catch (UnknownResource e) {
			Logger.logW(new WRException(262151, e));
		}
		if (sublist == null || sublist.size() == 0)
			return;

		// Each list exists only when its bit is set in view, which is how entries of the unwanted
		// kind are dropped.
		ArrayList folders = null;
		if ((view & T_FOLDER) != 0)
			folders = new ArrayList();

		ArrayList files = null;
		if ((view & T_FILE) != 0)
			files = new ArrayList();

		PathInfo pi;
		for (Iterator iterator = sublist.iterator(); iterator.hasNext();) {
			pi = (PathInfo) iterator.next();

			String pathn = pi.getName();
			// A folder is kept when folders are wanted; under / the user and component library
			// folders are skipped because the virtual roots show them separately. With folders
			// unwanted, a directory falls into the file branch, where getSuffix returns an empty
			// suffix, so it is dropped unless suffixes holds the empty string.
			if (pi.isDir() && folders != null) {
				if ("/".equals(path)
						&& ("USERFOLDERPATH".equals(pathn) || "COMPONENT_LIB"
								.equals(pathn))) {
					continue;
				}
				folders.add(pi);
				continue; // a folder
			} else if (files != null) {
				// a resource file
				// suffix is the last item of the pathname
				String suffix = getSuffix(pi);
				if (suffix == null || (!suffixes.contains(suffix.toLowerCase()))) {
					continue;
				}
				files.add(pi);
			}
		}

		// Orders entries by name ignoring case, by comparing upper-cased names. Folders and files
		// are sorted separately, and all folders are inserted before the files.
		Comparator comparator = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				PathInfo p1 = (PathInfo) o1;
				PathInfo p2 = (PathInfo) o2;
				return p1.getName().toUpperCase().compareTo(
						p2.getName().toUpperCase());
			}
		};
		
		Locale locale = userinfo.getLocale();

		if (folders != null) {
			// sort the list of folders
			Tools.sort(folders, 0, comparator);

			for (Iterator iterator = folders.iterator(); iterator.hasNext();) {
				PathInfo path3 = (PathInfo) iterator.next();
				String ppath_ = path3.getParentPath();
				String path_ = path3.getPath();
				String name_ = path3.getDisplay(locale);
				 if(name_ == null) {
					 name_ = path3.getName();
				 }
				String descc = path3.getDescription();

				// Under P_MY every folder gets P_ALL. Otherwise the five-argument getPermission
				// with both flags set grants visible, read and execute without asking and checks
				// only write, giving 11, or 15 when write is granted.
				int per = permission;
				if (per == P_MY) {
					// if it's own's folder
					per = P_ALL;
				} else {
					per = getPermission(userinfo, path_, true, true, rm);
				}

				JNodeImpl np = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(),
						path_);
				np.setAttribute("parent", ppath_);
				np.setDispName(name_);
				np.setAttribute("permission", Integer.toString(per));
				if (descc != null && descc.length() > 0) {
					np.setDescription(descc);
				}
				boolean doo = true;
				if (listener != null) {
					doo &= listener.onCteating(np);
				}
				if (!doo)
					continue;
				parent.insertChild(np);

				// Same layer rule as getResourceTree: each folder one level down gets one less,
				// and at 0 the folder is listed but not opened. The caller's permission value, not
				// this folder's mask, is passed on.
				int rrlayer = reduced;
				if (rrlayer == -1 || rrlayer > 0) {
					if (rrlayer > 0) {
						rrlayer--;
					}
					loadChildNodes(userinfo, path_, rrlayer, permission, 
							view, suffixes, rm, np, listener);
				}
			}
		}

		if (files != null) {
			// sort the list of files
			Tools.sort(files, 0, comparator);

			// analyze all the files
			SimpleDateFormat df = createDateFormat(userinfo);
			// When the caller's rights on the folder include execute, files without execute of
			// their own are hidden; under P_MY nothing is hidden. Example: permission 11 has bit 8
			// set, so a file whose mask lacks 8 is skipped.
			boolean exec = (permission != P_MY)
					&& ((permission & P_EXECUTE) == P_EXECUTE);
			for (Iterator iterator = files.iterator(); iterator.hasNext();) {
				PathInfo path5 = (PathInfo) iterator.next();

				String path_ = path5.getPath();

				int per = permission;
				if (per == P_MY) {
					// if it's own's folder
					per = P_ALL;
				} else {
					// Files are checked with the directory flag set and the load flag clear:
					// visible is granted, while read, execute and write are asked of the server.
					per = getPermission(userinfo, path_, true, false, rm);
				}
				if (exec && !hasPermission(P_EXECUTE, per))
					continue;

				String name_ = null;
				name_ = path5.getDisplay(locale);
				if (name_ == null) {
					name_ = path5.getName();
				}
				// Unless the server is set to show file name suffixes, the display name loses its
				// extension.
				if(!ServerEnv.isShowNameWithPostfix()) {
					name_ = APIUtil.getNameWithoutExt(name_, true);
				}

				int myType = getPathType(path5);
				JNodeImpl ap = JNodeImpl.createNode(myType, path_);
				ap.setDispName(name_);
				// The description holds the raw file name, last holds the epoch milliseconds, and
				// fLast holds the same time in the user's format.
				ap.setDescription(path5.getName());

				// set last modification
				long lm = path5.getLastModified();
				ap.setAttribute("last", Long.toString(lm));
				String fl = formatTimestamp(df, lm);
				ap.setAttribute("fLast", fl);

				// Type codes from getPathType decide extra rights. Type 34 always adds execute;
				// type 40 adds edit when the manager grants P_EDIT outside the user's own folder;
				// type 50 adds execute after its author data is read.
				switch (ap.getType()) {
				case 34:
					per |= P_EXECUTE;
					break;
				case 40:
					try {
						if (permission != P_MY) {
							boolean ev = rm.checkPermission(userid, path_, Permissions.P_EDIT);
							if (ev) {
								per |= P_EDIT;
							}
						}
					} catch (NoSuchUserException nsuex) {
						Logger.logW(new WRException(262166, nsuex));
					} catch (UnknownResource ur) {
						Logger.logW(new WRException(262151, ur));
					} catch (Exception ex) {
						Logger.logW(new WRException(16711681, ex));
					}
					break;
				case 50:
					// component: read the author information of the latest version
					try {
						LCVersionRecord lcVersion = rm.getLCVersion(userid, path_,
								path5.getLatestVersionNumber());
						String author = lcVersion.getAuthor();
						// A missing author or mail address is replaced by a fixed default and a
						// missing description by an empty string, so each attribute gets a value.
						if (author == null || author.length() <= 0) {
							author = "Example Vendor";
						}
						String authorEMail = lcVersion.getAuthorEmail();
						if (authorEMail == null || authorEMail.length() <= 0) {
							authorEMail = "support@vendor.example";
						}
						String buildinDescc = lcVersion.getBuildinDescription();
						if (buildinDescc == null || buildinDescc.length() <= 0) {
							buildinDescc = "";
						}
						ap.setAttribute("author", author);
						ap.setAttribute("email", authorEMail);
						ap.setAttribute("desc", buildinDescc);
					} catch (NoPrivilegeException ne) {
						Logger.logW(new WRException(262150, ne));
					} catch (UnknownResource ur) {
						Logger.logW(new WRException(262151, ur));
					}
					per |= P_EXECUTE;
					break;
				}
				ap.setAttribute("permission", Integer.toString(per));

				// The size is read from the real file after the history copy is requested, and the
				// bytes attribute is set only when that file exists.
				long bytes = 0;
				try {
					String path6 = path5.getRealPath();
					rm.getHistFile(path6);
					File file = new File(path6);
					if (file.exists()) {
						bytes = file.length();
						ap.setAttribute("bytes", Long.toString(bytes));
					}
				} catch (RptServerException rse) {
					Logger.logW(new WRException(262151, rse));
				}

				boolean doo = true;
				if (listener != null) {
					doo &= listener.onCteating(ap);
				}
				if (!doo) {
					continue;
				}
				parent.insertChild(ap);
			}
		}
	}

	/**
	 * Create a SimpleDateFormat object for a user.
	 * 
	 * @param userInfo
	 *            User information.
	 * @return A SimpleDateFormat object.
	 */
	private static SimpleDateFormat createDateFormat(final UserInfo userInfo) {
		final String defaultFormat = "yyyy-MM-dd HH:mm:ss.SSS";
		String format = defaultFormat;
		// The common preference group switches to the user's timestampFormat only when isFormat is
		// the string true; otherwise the default pattern is used. The user's locale decides month
		// and day names.
		final KVMapDef userPrefs = PreferenceKit.getUserPreference(userInfo, "common", null);
		if (userPrefs != null) {
			final Object isFormat = userPrefs.get("isFormat");
			if (isFormat != null && Boolean.parseBoolean((String) isFormat)) {
				format = (String) userPrefs.get("timestampFormat");
			}
		}
		return new SimpleDateFormat(format, userInfo.getLocale());
	}

	/**
	 * Format a time stamp.
	 * 
	 * @param datetime
	 *            The time stamp to be formatted.
	 * @return Formatted string.
	 */
	private static String formatTimestamp(final SimpleDateFormat df,
			final long datetime) {
		return df.format(new Date(datetime));
	}

	/**
	 * Keeps the low seven bits of a request, dropping the 0x80 any-of flag before the exact
	 * comparison in hasPermission.
	 */
	private static final int CHECK_TYPE_MASK = 0x7F;

	/**
	 * Asks the server about each right whose bit is in type, except that a folder gets execute
	 * without asking. A failed path lookup only means the path is not treated as a folder; a
	 * failed permission check is logged and keeps the bits gathered so far.
	 */
	public static boolean hasPermission(UserInfo userinfo, String path,
			final int type, ExResourceManager... exResourceManagers) {
		final ExResourceManager rm = getResourceManager(exResourceManagers);
		boolean isDir = false;
		try {
			PathInfo pi = rm.getPathInfo(userinfo.getUserID(), path);
			isDir = pi.isDir();
		} catch (RptServerException e) {
		}
		int perm = 0;
		final String userid = userinfo.getUserID();
		try {
			if (((type & P_VISIBLE) != 0) && rm.checkPermission(userid, path, Permissions.P_VISIBLE))
				perm |= P_VISIBLE;
			if (((type & P_READ) != 0) && rm.checkPermission(userid, path, Permissions.P_READ))
				perm |= P_READ;
			if (((type & P_WRITE) != 0) && rm.checkPermission(userid, path, Permissions.P_WRITE))
				perm |= P_WRITE;
			if (((type & P_EXECUTE) != 0) && (isDir || rm.checkPermission(userid, path, Permissions.P_EXECUTE)))
				perm |= P_EXECUTE;
		} catch (NoSuchUserException nsuex) {
			Logger.logW(new WRException(262166, nsuex));
		} catch (UnknownResource ur) {
			Logger.logW(new WRException(262151, ur));
		} catch (Exception ex) {
			Logger.logW(new WRException(16711681, ex));
		}
		// bit 0x80 asks for any of the requested rights instead of all of them
		if ((type & 0x80) == 0) {
			// Exact mode compares all the low bits: type 6 (read and write) with only read granted
			// gives perm 2, not 6, so the result is false. In any-of mode, type 0x86 with the same
			// answer is true. Bits outside the four checked rights, such as edit, can never be
			// matched in exact mode.
			return (type & CHECK_TYPE_MASK) == perm;
		} else {
			return (perm != 0);
		}
	}

	/**
	 * Delegates with the isDir slot set to false and this method's flag in the isLoad slot.
	 * Visible, read and write are therefore always asked of the server, and a true flag grants
	 * execute without a check.
	 */
	public static int getPermission(UserInfo userinfo, String path, boolean isDir, ExResourceManager... exResourceManagers) {
		return getPermission(userinfo, path, false, isDir, exResourceManagers);
	}

	/**
	 * Matches names whose last two dot parts end in .xml, so for a.cls.xml the second group is
	 * cls.xml. This lets the two-part suffixes cls.xml and cat.xml reach the suffix table.
	 */
	static Pattern SUFFIX = Pattern.compile("(.*)\\.(.*\\.xml)");

	/**
	 * Folders have the empty suffix. When the node name yields none, the suffix of the real path
	 * is tried, and a failure to get that path is logged and leaves the empty string.
	 */
	public static String getSuffix(PathInfo pi) {
		if (pi.isDir()) {
			return "";
		}
		String ret =  FileUtil.getFileSuffix(pi.getName(), SUFFIX);
		if(ret.length() == 0) {
			try {
				ret = FileUtil.getFileSuffix(pi.getRealPath(), SUFFIX);
			} catch (RptServerException e) {
				Logger.logW(new WRException(262164, e));
			}
		}
		return ret;
	}

	/**
	 * Maps each known suffix, including the two-part xml forms, to the resource type
	 * getPathType(File) reports; any suffix not listed gives UNKNOWN.
	 */
	private static HashMap suffixTypes = new HashMap();
	public static final String docsuffix = ".wsld";
	public static final String DEFAULTDOCATG = "Blank.wsld";
	public static final String DETAILTABLE = "DetailTable.wls";
	static {
		suffixTypes.put(CLS, ResourceTypes.RPTSET);
		suffixTypes.put(CLX, ResourceTypes.RPTSET);
		suffixTypes.put(CLSXML, ResourceTypes.RPTSET);
		suffixTypes.put(RPT, ResourceTypes.RPTSET);
		suffixTypes.put(WLS, ResourceTypes.WEBRPT);
		suffixTypes.put(LC, ResourceTypes.COMPONENT);
		suffixTypes.put("cat", ResourceTypes.CATALOG);
		suffixTypes.put("cat.xml", ResourceTypes.CATALOG);
		suffixTypes.put(DSH, ResourceTypes.DASHBOARD);
		suffixTypes.put(VA, ResourceTypes.VISUALCOMP);
	}

	/**
	 * Picks a type from the PathInfo flags in a fixed order, so the first flag that holds wins;
	 * for example, a node that is both a studio report and a report gets WEBRPT. Only when no flag
	 * holds is the real file typed by suffix, and FILE is used when its real path can't be read.
	 */
	public static int getPathType(PathInfo pi) {
		if(pi.isDir()) {
			return ResourceTypes.FOLDER.intType();
		} else if (pi.isCatalog()) {
			return ResourceTypes.CATALOG.intType();
		} else if (pi.isVA()) {
			return ResourceTypes.VISUALCOMP.intType();
		} else if (pi.isJDashboard()) {
			return ResourceTypes.DASHBOARD.intType();
		} else if (pi.isResult()) {
			return ResourceTypes.RESULT.intType();
		} else if (pi.isLC()) {
			return ResourceTypes.COMPONENT.intType();
		} else if (pi.isStudioReport()) {
			return ResourceTypes.WEBRPT.intType();
		} else if (pi.isXmlReport()) {
			return ResourceTypes.XMLRPT.intType();
		} else if (pi.isSelfContainReport()) {
			return ResourceTypes.CLXRPT.intType();
		} else if (pi.isRptReport()) {
			return ResourceTypes.RPTRPT.intType();
		} else if (pi.isReport()) {
			return ResourceTypes.RPTSET.intType();
		} else {
			try {
				return getPathType(new File(pi.getRealPath()));
			} catch (RptServerException e) {
				return ResourceTypes.FILE.intType();
			}
		}
	}

	/**
	 * A missing file gives UNKNOWN and a directory gives FOLDER. Other files are typed through the
	 * suffix table; for example, sales.cat.xml gives CATALOG.
	 */
	public static int getPathType(File file) {
		if (!file.exists()) {
			return ResourceTypes.UNKNOWN.intType();
		} else if (file.isDirectory()) {
			return ResourceTypes.FOLDER.intType();
		} else {
			String suffix = FileUtil.getFileSuffix(file.getAbsolutePath(), SUFFIX);
			Types.Type type = (Types.Type) suffixTypes.get(suffix);
			return (type != null) ? type.intType() : ResourceTypes.UNKNOWN.intType();
		}
	}

	/**
	 * Builds a tree of the report's data containers that can become components. The root is the
	 * report node, with one child per report in the set that has such containers, and below each a
	 * node per chart, table, crosstab, map or VCT container.
	 */
	public static JNodeImpl getReportDCsTree(UserInfo userinfo, PathInfo rptpi,
			ExResourceManager... exResourceManagers) throws WRException {
	
		JNodeImpl tree = JNodeImpl.createNode(getPathType(rptpi), rptpi.getPath());
		// Without read on the report, the bare root node is returned with no containers and no
		// error.
		if (!hasPermission(userinfo, rptpi.getPath(), P_READ, exResourceManagers))
			return tree;
	
		JetRptReportSet rptset = null;
		JetUUniverse catalog = null;
		try {
			String respath = rptpi.getPath();
			ResourceDef relres = new ResourceDef(respath, -1, false);
	
			// Both the catalog and the report set are loaded, because whether a container can be
			// converted is decided against the catalog.
			ResourceDef catres = getCatResourceOfReport(userinfo, relres, exResourceManagers);
			CatalogWrapper catwp = getJetUUniverse(userinfo, catres);
			catalog = catwp.catalog;
			ReportsWrapper rptwp = getJetRptReportSet(userinfo, relres, catalog);
			rptset = rptwp.rptset;
	
			String[] rptpnms = rptset.getAllReportsName();
			JetRptReport rptp;
			JNodeImpl rptn, dcn;
			LCObjectLogic olc = LCLogicFactory.getLCObjectLogic();
			List dcs;
			for (String rptpnm:rptpnms) {
				rptp = rptset.getReport(rptpnm);
				dcs = olc.getCanConvertToLCCDataContainers(rptset, rptpnm, catalog);
				if (dcs.isEmpty()) continue;
	
				// Node names are paths into the report: the report path, !/, the report name, then
				// / and the container name, for example /a/sales.cls!/Report1/Chart1.
				rptn = JNodeImpl.createNode(ResourceTypes.REPORT.intType(), tree.getInstName() + "!/" + rptpnm);
				rptn.setDispName(TemplateKit.getDisplayName(rptp));
				tree.insertChild(rptn);
	
				IDataContainer dc;
				for (Object dc2 : dcs) {
					dc = (IDataContainer) dc2;
					int type = -1;
					if (dc instanceof JetRptChartPlatform) {
						type = ResourceTypes.CHART.intType();
					} else if (dc instanceof JetRptNewTable) {
						type = ResourceTypes.TABLE.intType();
					} else if (dc instanceof JetRptCTCrossTab) {
						type = ResourceTypes.CROSSTAB.intType();
					} else if (dc instanceof JetRptGMap) {
						type = ResourceTypes.GOOGLEMAP.intType();
					} else if (dc instanceof JetRptGeoMap) {
						type = ResourceTypes.GEOMAP.intType();
					} else if (dc instanceof JetRptVCTObject) {
						type = ResourceTypes.VCT.intType();
					}
					// Containers of any other class are left out even when they are convertible.
					if (type == -1)
						continue;
	
					dcn = JNodeImpl.createNode(type, rptn.getInstName() + "/" + dc.getInstName());
					String dispName = TemplateKit.getDisplayName((JetRptObject) dc);
					// With NLS enabled for the user, the display name is translated for the report
					// locale.
					if ((Boolean) userinfo.getProperty("enableNLS", Boolean.FALSE)) {
						dispName = NLSKit.transText4RptLocale(10, dispName);
					}
					dcn.setDispName(dispName);
					// Each container node carries the rights on the report file, computed with the
					// load flag clear.
					dcn.setAttribute("permission", Integer.toString(getPermission(userinfo, rptpi.getPath(), false, exResourceManagers)));
					rptn.insertChild(dcn);
				}
			}
		} catch (Exception e) {
			// Any failure is logged and rethrown as 16711681; the finally block frees whatever
			// report set and catalog were obtained, on success and failure alike.
			WRException we = new WRException(16711681, e);
			Logger.logW(we);
			throw we;
		} finally {
			if (rptset != null) {
				rptset.free();
			}
			if (catalog != null) {
				catalog.free();
			}
		}
	
		// With a single report the extra level is dropped: its containers are moved up under the
		// root and the report node is removed, so the client sees the containers directly.
		if (tree.size() == 1) {
			JNodeImpl rptn = (JNodeImpl) tree.getChild(0);
			Collection chs = rptn.getChildren();
			JNode child;
	
			for (Iterator iter = chs.iterator(); iter.hasNext();) {
				child = (JNode) iter.next();
				tree.insertChild(child);
			}// end for
			tree.removeChild(0);
		}
		return tree;
	}

	/**
	 * Falls back to the instance name when the display name is null or empty.
	 */
	public static String getDisplayName1(JetRptObject obj) {
		String displayName = obj.getDisplayName();
		if (displayName == null || displayName.length() == 0) {
			displayName = obj.getInstName();
		}
		return displayName;
	}

	/**
	 * Turns one data container embedded in a report into a standalone component file in the
	 * temporary directory, and returns a real-path def for it with the catalog recorded as a
	 * dependent. The embedded path must have the form sheet/container; without the slash the
	 * second element doesn't exist.
	 */
	public static ResourceDef convertDC2LC(UserInfo userinfo, ResourceDef rdef) {

		final String path = rdef.getFullPath();
		final String rptpath = rdef.getPath();

		String context = rdef.getEmbeddedPath();
		String[] tmps = context.split("/");
		String sht = tmps[0];
		String dc = tmps[1];

		// The same def is used both to find the catalog and, later, to load the report set.
		ResourceDef catres = new ResourceDef(rptpath, -1, false);
		ResourceDef catdef;
		LCObject lcobj = null;

		try {
			catdef = getCatResourceOfReport(userinfo, catres);
		} catch (NoPrivilegeException nre) {
			WRException wrex = new WRException(262150,
					nre);
			Logger.logW(wrex);
			throw wrex;
		} catch (RptServerException rptex) {
			WRException wrex = new WRException(262164,
					rptex);
			Logger.logW(wrex);
			throw wrex;
		} catch (UnknownResource ure) {
			WRException wrex = new WRException(262151, ure);
			Logger.logW(wrex);
			throw wrex;
		}

		JetRptReportSet rptset = null;
		JetUUniverse catalog = null;
		ReportsWrapper rptswp = null;
		CatalogWrapper catgwp = null;
		try {
			PathInfo rptpi = getResourcePathInfo(userinfo, rptpath);
			// Only reports and studio reports qualify, and VA reports also need the VA feature
			// enabled on the server.
			if (rptpi.isReport() || rptpi.isStudioReport()) {
				if(rptpi.isVA() && !ServerEnv.isEnabledVA()) {
					throw new WRException(786433);
				}
			} else {
				throw new WRException(524308, "Invalid resource");
			}
			// Converting needs execute on the report; visible or read alone fail with 262159.
			if (!hasPermission(userinfo, rptpath, P_EXECUTE)) {
				throw new WRException(262159);
			}
			// The folder and file names come from an ID of the full embedded path plus the
			// report's last-modified time in hex. An unchanged report reuses the earlier file, and
			// a saved report gets a new folder.
			final ID lcID = Tools.getUniqueID(new String[] { path, Long.toHexString(rptpi.getLastModified()) });
			String lcfileName = lcID + ".lc";
			File lcDir = new File(ServiceContext.getInstance().getTempDir(), lcID.toString());
			if (!lcDir.exists()) {
				lcDir.mkdir();
			}
			File lcFile = new File(lcDir, lcfileName);
			// convert the DC to a LC file only when it has not been created yet
			if (!lcFile.exists()) {
				// The second check inside the lock on the ServiceContext instance keeps two
				// requests for the same container from both converting and writing the file; the
				// later one finds the file already there.
				synchronized (ServiceContext.getInstance()) {
					if (!lcFile.exists()) {
						catgwp = getJetUUniverse(userinfo, catdef);
						catalog = catgwp.catalog;
						rptswp = getJetRptReportSet(userinfo, catres, catalog);
						rptset = rptswp.rptset;
						lcobj = TemplateKit.convertRptSetToLC(catalog, rptset, sht, dc);
						// For a VA report the component title is the report's file name without
						// its suffix.
						if(rptpi.isVA()) {
							lcobj.setTitle(FileUtil.getFileNameWithoutSuffix(rptpath));
						}
						lcobj.setAuthor("Example Vendor");
						lcobj.setAuthorEMail("support@vendor.example");
						// The description is set to the full embedded path, and the component is
						// saved through the user's disk store.
						lcobj.setDescription(path);
						ReportLoader.save(getResourceStoreByUser(userinfo.getUserID()).getDiskStore(), (JetObject)lcobj, lcID.toString(), lcFile.getAbsolutePath());
					}
				}
				// The rest of the report's folder is then copied next to the component;
				// copyResourcePath works on parent folders, not on files.
				copyResourcePath(rptpi.getRealPath(), lcFile.getAbsolutePath());
			}

			ResourceDef lcdef = new ResourceDef(lcFile.getAbsolutePath(), -1, true,
					ResourceTypes.RES_GADGET.intType());
			// The catalog is stored as a plain server path string, the form getCatResourceOfReport
			// reads as a path without the real-path flag.
			lcdef.addDependent("catalog", catdef.getPath());
			return lcdef;
		} catch (RptServerException e) {
			WRException we = new WRException(262164, e);
			Logger.logW(we);
			throw we;
		} catch (IOException e) {
			WRException we = new WRException(131073,e);
			Logger.logW(we);
			throw we;
		} catch (WRException wre) {
			// A WRException passes through unchanged; other failures are logged and wrapped with
			// their own codes.
			throw wre;
		} catch (Exception e) {
			WRException we = new WRException(16711681, e);
			Logger.logW(we);
			throw we;
		} finally {
			if (catalog != null) {
				catalog.free();
			}
			if (rptset != null) {
				rptset.free();
			}
		}
	}

	/**
	 * True when the path ends with the letters va, for example /a/x.va; no dot is required before
	 * them.
	 */
	public static boolean isEmbededVCT(ResourceDef rdef) {
		String path = rdef.getPath();
		if(path.endsWith("va")) {
			return true;
		}
		return false;
	}

	/**
	 * @param rsrcPath the source path
	 * @param destPath the destination path
	 */
	private static void copyResourcePath(String rsrcPath, String destPath) throws IOException {
		// Both arguments are reduced to their parent folders, so the whole folder of the source
		// file is copied into the folder of the destination with no filter.
		rsrcPath = FileUtil.getFilePath(rsrcPath);
		destPath = FileUtil.getFilePath(destPath);
		FileUtil.copyPath(rsrcPath, destPath, null);
	}

	/**
	 * Returns a wrapper around report-set info. A def of type 0 takes its attached report set, or
	 * builds one against the catalog. Any attached set is then consumed: it is detached from the
	 * def and wrapped under a fresh unique key. Otherwise the set is loaded or reused through the
	 * ObjectManager, keyed by the def's resource ID.
	 */
	public static ReportsWrapper getJetRptReportSet(UserInfo userinfo, ResourceDef rptdef, JetUUniverse catalog)
			throws WRException {
		final long stime = System.currentTimeMillis();
		JetRptReportSet rptsset = null;
		if(rptdef.getType() == 0) {
			rptsset = (JetRptReportSet)rptdef.getAttachedObject();
			if (rptsset == null) {
				rptsset = TemplateKit.createJetRptReportSet(rptdef, catalog);
			}
		}
		if(rptsset == null) {
			rptsset = (JetRptReportSet)rptdef.getAttachedObject();
		}
		if (rptsset != null) {
			// Because the attachment is cleared, a second call with the same def no longer sees
			// this set.
			rptdef.setAttachedObject(null);
			RptSetDirectInfo rsinfo = TemplateKit.getRptSetDirectInfo(rptsset, rptdef);
			ID wpkey = Tools.getUniqueID();
			return new ReportsWrapper(wpkey, rsinfo);
		}

		final ObjectManager oman = ServiceContext.getInstance().getObjectManager();
		ID rid = rptdef.getResourceID();
		ResourceWrapper rswp = new ResourceObject(new ObjectKey(rid), rptdef
				.getPath(), rptdef.getVersion(), rptdef.isRealPath());
		((ResourceObject) rswp).setLoader(new ClsReportLoader());
		// The dependent info tells the loader which user is asking, what kind of object to load
		// and which catalog to load it against.
		rswp.putDependentInfo("dep.user", userinfo.getUserID());
		rswp.putDependentInfo("dep.type", "reportset");
		rswp.putDependentInfo("JetUUniverse", catalog);
		try {
			rswp = oman.get(rswp);
		} catch (Exception ex) {
			WRException wr = new WRException(262153, ex);
			Logger.logW(wr);
			throw wr;
		}

		RptSetDirectInfo rsinfo = (RptSetDirectInfo) rswp.getObject();
		final long etime = System.currentTimeMillis();
		Logger.logT("getJetRptReportSet cost " + (etime - stime));
		return new ReportsWrapper(rid, rsinfo);
	}

	/**
	 * Loads a report set straight from a server path without the ObjectManager; a node that isn't
	 * a report or studio report fails with 262160.
	 */
	public static JetRptReportSet loadReportSet(UserInfo userinfo, String respath,
			JetUUniverse catalog) throws RptServerException, ReadFailureException, ResourceNotFoundException, ResourceLoadException {
		PathInfo rptpi = getResourcePathInfo(userinfo, respath);
		if (!rptpi.isReport() && !rptpi.isStudioReport()) {
			throw new WRException(262160, "The " + respath
					+ " is not a report");
		}

		return loadReportSet0(rptpi.getRealPath(), userinfo.getUserID(), catalog);
	}

	public static JetRptReportSet loadReportSet0(String realPath, String userId,
			JetUUniverse catalog) throws ReadFailureException,
			ResourceNotFoundException, ResourceLoadException {

		final long stime = System.currentTimeMillis();
		// Reads the file through the user's memory store, using the given catalog.
		JetRptReportSet rptset = ReportTools.loadReportSet(realPath, null, true, catalog, 
					getResourceStoreByUser(userId).getMemoryStore());
		final long etime = System.currentTimeMillis();
		Logger.logT("loadReportSet0 cost " + (etime - stime));

		return rptset;
	}

	/**
	 * Wraps the catalog for a ResourceDef under a key built from the def. An attached catalog is
	 * returned with an extra reference from refer(). Otherwise the catalog is loaded or reused
	 * through the ObjectManager with a CatalogLoader, and a failure becomes 262152.
	 */
	public static CatalogWrapper getJetUUniverse(UserInfo userinfo, ResourceDef catdef) throws WRException {
		final long stime = System.currentTimeMillis();
		CatalogKeyImpl ckey = new CatalogKeyImpl(catdef);
		JetUUniverse catalog = (JetUUniverse) catdef.getAttachedObject();
		if (catalog != null) {
			// reference from JetUUniverse
			catalog.refer();
			return new CatalogWrapper(ckey, catalog);
		}

		ObjectManager oman = ServiceContext.getInstance().getObjectManager();
		ResourceWrapper rswp = new ResourceObject(ckey, catdef.getPath(), catdef
				.getVersion(), catdef.isRealPath());
		((ResourceObject) rswp).setLoader(new CatalogLoader());
		rswp.putDependentInfo("dep.user", userinfo.getUserID());
		rswp.putDependentInfo("dep.type", "catalog");
		try {
			rswp = oman.get(rswp);
		} catch (Exception ex) {
			WRException wr = new WRException(262152, ex);
			Logger.logW(wr);
			throw wr;
		}

		catalog = (JetUUniverse) rswp.getObject();
		final long etime = System.currentTimeMillis();
		Logger.logT("getJetUUniverse cost " + (etime - stime));

		return new CatalogWrapper(ckey, catalog);
	}

	/**
	 * Loads a catalog directly from its server path; a node that isn't a catalog fails with
	 * 262160.
	 */
	public static JetUUniverse loadCatalog(UserInfo userinfo, String respath) throws RptServerException, ReadFailureException, UniverseFileException, ResourceNotFoundException, ResourceLoadException {
		PathInfo catpi = getResourcePathInfo(userinfo, respath);
		if (catpi.isCatalog()) {
			return loadCatalog0(catpi.getRealPath(), userinfo.getUserID());
		} else {
			throw new WRException(262160, "The " + respath
					+ " is not a catalog");
		}
	}

	/**
	 * Reads the catalog through the user's memory store, with no check of the node type.
	 */
	public static JetUUniverse loadCatalog0(String realPath, String userId) throws UniverseFileException, ReadFailureException, ResourceNotFoundException, ResourceLoadException {
		return ReportTools.loadUniverse(realPath, getResourceStoreByUser(userId).getMemoryStore());
	}

	/**
	 * Builds report info for a component: refreshes the component def, finds its catalog, gets the
	 * catalog from the VFS cache, loads the component, converts it to a report set and fills the
	 * info from both. The steps run in this order because each needs the result of the one before.
	 */
	private static ReportInfoImpl buildReportInfo(UserInfo userinfo,
			ResourceDef lcrdef, VFile home, KVMapDef context) throws WRException {

		ReportInfoImpl rinfo = new ReportInfoImpl();
		rinfo.setLastModify(System.currentTimeMillis());

		ResourceDef lcdef, catdef;
		try {
			lcdef = updateResourceDef(userinfo, lcrdef);
		} catch (RptServerException rptex) {
			WRException wrex = new WRException(262164, rptex);
			Logger.logW(wrex);
			throw wrex;
		}

		try {
			catdef = getCatResourceOfReport(userinfo, lcdef);
		} catch (RptServerException rptex) {
			WRException wrex;
			// A server error caused by missing rights is reported as a rights error (262150), the
			// same as a direct NoPrivilegeException.
			Throwable cex = rptex.getCause();
			if (cex instanceof NoPrivilegeException) {
				wrex = new WRException(262150, rptex);
			} else {
				wrex = new WRException(262164, rptex);
			}
			Logger.logW(wrex);
			throw wrex;
		} catch (NoPrivilegeException nre) {
			WRException wrex = new WRException(262150,
					nre);
			Logger.logW(wrex);
			throw wrex;
		} catch (UnknownResource ure) {
			WRException wrex = new WRException(262151, ure);
			Logger.logW(wrex);
			throw wrex;
		}

		LCObject lcobj;
		final String lcFilePath = lcdef.getRealPath();
		CatalogKeyImpl catkey = new CatalogKeyImpl(catdef);

		// getCatalog caches the catalog on a virtual folder under home, so components sharing a
		// catalog share one loaded copy.
		JetUUniverse catalog = getCatalog(home, catkey, catdef.getRealPath(), userinfo.getUserID());
		try {
			lcobj = loadLCObject(lcFilePath, catalog, userinfo.getUserID());
		} catch (ReadFailureException rfer) {
			WRException wrex = new WRException(327693, rfer);
			Logger.logW(wrex);
			throw wrex;
		} catch (JUpgradeException jupex) {
			WRException wrex = new WRException(327693, jupex);
			Logger.logW(wrex);
			throw wrex;
		}

		JetRptReportSet rptset = TemplateKit.convertLCToRptSet(lcobj, userinfo.getUserID());
		// Context actions, when given, are applied to the current report before its info is
		// captured.
		if (context != null) {
			ActionContainerKit.applyAction(context, rptset.getCurReport(), catalog);
		}
		// initReportInfo runs first; copyLCInfo and putRefreshObjects then add the component's
		// settings and refresh objects on top.
		initReportInfo(rinfo, rptset, catdef, catalog, lcdef, userinfo, lcFilePath);
		copyLCInfo(rinfo, lcobj);
		putRefreshObjects(rinfo, catalog, rptset, lcobj);

		return rinfo;
	}

	/**
	 * Collects the component's refresh settings into a map keyed by DataSourceInfo and attaches it
	 * as refreshObjs. Entries without query info are skipped, and of two entries with equal keys
	 * the later one stays, since HashMap.put replaces.
	 */
	private static void putRefreshObjects(ReportInfoImpl rinfo, JetUUniverse catalog, JetRptReportSet rptset, LCObject lcobj) {
		JetRptReport curReport = rptset.getCurReport();
		final LCObjectLogic olc = LCLogicFactory.getLCObjectLogic();
		List roslist = olc.getRefreshObjectList(lcobj);
		if(roslist != null) {
			Map rolist = new HashMap();
			for (Object aRoslist : roslist) {
				LCRefreshObj lro = (LCRefreshObj) aRoslist;
				QueryInfo qi = lro.getQueryInfo();
				if (qi != null) {
					DataSourceInfo dsi = new DataSourceInfo(qi.getDatasourceName(), qi.getQueryName(), qi.getBLName(), qi.getDataResoureType());
					RefreshObject mro = new RefreshObject();
					mro.setCatalog(catalog);
					mro.setReport(curReport);
					mro.setEnabled(lro.isEnable());
					try {
						mro.setIncrementalCondition(lro.getIncrementalCondition());
					} catch (ConditionException e) {
						// A bad incremental condition stops the whole collection with 655362.
						throw new WRException(655362, e);
					}
					mro.setInterval(lro.getInterval());
					mro.setIncrementalFetch(lro.isIncrementalFetch());
					List uniqueKeys = lro.getUniqueKeys();
					// Unique keys are copied into an array only when present.
					if (uniqueKeys != null) {
						mro.setUniqueKeys((String[]) uniqueKeys.toArray(new String[uniqueKeys.size()]));
					}
					mro.setValueNumber(lro.getValueNumber());
					mro.setDsInfo(dsi);
					rolist.put(dsi, mro);
				}
			}
			rinfo.putAttachedObject("refreshObjs", rolist);
		}// end if
	}

	/**
	 * Synchronized on the class, so only one component is read at a time across all callers.
	 */
	public static synchronized LCObject loadLCObject(String realPath, JetUUniverse catalog, String userId) throws ReadFailureException, JUpgradeException {
		final long stime = System.currentTimeMillis();
		LCObject lcobj = LCObjectIO.loadLCObject(new File(realPath), catalog, getResourceStoreByUser(userId));
		final long etime = System.currentTimeMillis();
		Logger.logT("Load LCObject cost " + (etime - stime));
		return lcobj;
	}

	/**
	 * The catalog ID names a virtual folder under home: the first call mounts the catalog's real
	 * folder there, and later calls find it. The loaded catalog is kept on that folder as the
	 * attribute catalog, and each call, cached or not, takes a reference with refer().
	 */
	public static JetUUniverse getCatalog(VFile home, CatalogKeyImpl catkey, String catRealPath, String userId) throws WRException {
		final long stime = System.currentTimeMillis();
		String vhpn = catkey.getID().toString();
		VFile vhome = home.getFile(vhpn);
		if (vhome == null) {
			// register the catalog in hostdir
			new HostDir(home, vhpn, new File(FileUtil.getFilePath(catRealPath)), false);
			vhome = home.getFile(vhpn);
		}

		JetUUniverse jmv = (JetUUniverse) vhome.getAttribute("catalog");
		if (jmv == null) {
			try {
				jmv = ReportTools.loadUniverse(catRealPath, getResourceStoreByUser(userId).getMemoryStore());
			} catch (ResourceNotFoundException rnfe) {
				WRException wrexe = new WRException(262152, rnfe);
				Logger.logW(wrexe);
				throw wrexe;
			} catch (ResourceLoadException rle) {
				WRException wrexe = new WRException(262152, rle);
				Logger.logW(wrexe);
				throw wrexe;
			}
			vhome.setAttribute("catalog", jmv);
		}
		jmv.refer();
		final long etime = System.currentTimeMillis();
		Logger.logT("Get Catalog cost " + (etime - stime));
		return jmv;
	}

	/**
	 * Checks visibility first, unless the def is a real path, which always passes. An embedded
	 * container is converted into a component file before loading, and the report is then marked
	 * as new, and as an embedded VCT when the path ends in va.
	 */
	public static WebReport createWebReportFromLC(UserInfo info, ResourceDef lcres, VFile home, KVMapDef context)
			throws WRException {
		final long stime = System.currentTimeMillis();
		boolean hasPrivilege;
		try {
			hasPrivilege = checkPermission(info, lcres);
		} catch (NoSuchUserException nsux) {
			WRException wrex = new WRException(262166, nsux);
			Logger.logW(wrex);
			throw wrex;
		} catch (UnknownResource ur) {
			WRException wrex = new WRException(262151, ur);
			Logger.logW(wrex);
			throw wrex;
		}
		if (hasPrivilege) {
			ResourceDef lcdef = lcres;
			boolean embeded = false;
			if (lcres.isEmbeddedResource()) {
				embeded = isEmbededVCT(lcres);
				lcdef = convertDC2LC(info, lcres);
			}

			ReportInfoImpl rinfo = buildReportInfo(info, lcdef, home, context);
			rinfo.setEmbededVCT(embeded);
			rinfo.setIsNewReport((lcres.isEmbeddedResource()));
			WebReport wrpt = new WebReport(rinfo);
			final long etime = System.currentTimeMillis();
			Logger.logT("Create WebReport from LC cost " + (etime - stime));
			return wrpt;
		} else {
			// No visibility gives 262159, the same code convertDC2LC uses when execute is missing.
			throw new WRException(262159);
		}
	}

	/**
	 * Maps a style name to a style sheet path. None comes back unchanged, as do names containing
	 * Customize and the names None*.css and Inherit_Style; null gives null. Other names lose .css
	 * and get <CSS> appended unless they end in * or <CSS>; for example, Blue.css becomes
	 * Blue<CSS> before the lookup.
	 */
	public static String getStyleFilePath(String styleName) {
		String csspath = null;
		String stylename = null;
		if(styleName != null){
			if(styleName.equals("None")){
			   return styleName;           	
			}
			if (styleName.indexOf("Customize") < 0 && !styleName.equals("None*.css")
					&& !styleName.equals("Inherit_Style")) {
				stylename = styleName;
				// The test is > 0, so a name that starts with .css keeps it.
				if (stylename.indexOf(".css") > 0) {
					stylename = stylename.substring(0, stylename.indexOf(".css"));
				}

				if (!stylename.endsWith("*") && !stylename.endsWith("<CSS>")) {
					stylename = stylename + "<CSS>";
				}
				csspath = CssStyleSheetManager.getSuportStyleFullPath(stylename);
			} else {
				csspath = styleName;
			}
		}

		return csspath;
	}

	/**
	 * Builds report info for a linked report file that shares the current report's catalog. The
	 * catalog is read from home's attribute named by the catalog key's ID string. The report set
	 * is loaded from the real path, deep-copied with its names, and given a fresh naming system
	 * and its file name.
	 */
	public static ReportInfoImpl createLinkRptInfo(ResourceDef rdef, ReportInfoImpl rInfo, VFile home) {
		String path = rdef.getRealPath();
		UserInfo owner = rInfo.getOwner();
		ReportInfoImpl rinfo = new ReportInfoImpl();
		rinfo.setLastModify(System.currentTimeMillis());
		ResourceDef relres = rInfo.getCatalogResourceDef();
		CatalogKeyImpl catalogKey = new CatalogKeyImpl(relres);
		final String catalogID = catalogKey.getID().toString();
		JetUUniverse catalog = (JetUUniverse) home.getAttribute(catalogID);
		JetRptReportSet rptset;

		try {
			rptset = ReportTools.loadReportSet(path, null, true, catalog, getResourceStoreByUser(owner.getUserID()).
									getMemoryStore());
			rptset = (JetRptReportSet) rptset.deepDupWithName();
			rptset.createNamingSystem();
			rptset.setFullFileName(path);
		} catch (ReadFailureException e) {
			// Failed to read the resource
			WRException wrex = new WRException(1, e);
			Logger.logW(wrex);
			throw wrex;
		} catch (ResourceNotFoundException e) {
			// Failed to find the resource
			WRException wrex = new WRException(1, e);
			Logger.logW(wrex);
			throw wrex;
		} catch (ResourceLoadException e) {
			// Failed to read the resource
			WRException wrex = new WRException(1, e);
			Logger.logW(wrex);
			throw wrex;
		}

		// The owner of the current report becomes the owner of the new info.
		initReportInfo(rinfo, rptset, relres, catalog, rdef, owner, path);
		return rinfo;
	}

	/**
	 * Fills report info from a loaded report set: wrappers for the catalog and report set,
	 * localized display paths for server-side defs, one SheetInfo per report, styles, owner,
	 * resource tree, folder paths and hierarchy info.
	 */
	private static void initReportInfo(ReportInfoImpl rInfo, JetRptReportSet rptset, ResourceDef relres, JetUUniverse catalog, ResourceDef rdef, UserInfo userinfo, String realPath) {
		SheetInfoImpl sinfo;
		long stime = System.currentTimeMillis();
		CatalogKeyImpl catKey = new CatalogKeyImpl(relres);
		CatalogWrapper catwp = new CatalogWrapper(catKey, catalog);
		rInfo.putAttachedObject("catWrap", catwp);
		rInfo.setCatalogResourceDef(relres);
		// Only server paths are localized; real-path defs keep their names.
		if (!relres.isRealPath() && relres.getPath() != null) {
			Locale locale = userinfo.getLocale();
			PropertyMessageResourcesFactory resourceFactory = ServiceContext.getInstance().getNLSProvider(locale).getMsgFactory("server");
			relres.setDisplayName(NLSUtil.getDisplayPath(HttpUtil.getHttpRptServer(), relres.getPath(), userinfo.getUserID(), locale, resourceFactory));
		}

		RptSetDirectInfo rsinfo = TemplateKit.getRptSetDirectInfo(rptset, rdef);
		ID wpkey = Tools.getUniqueID();
		ReportsWrapper rptwp = new ReportsWrapper(wpkey, rsinfo);
		rInfo.putAttachedObject("rptWrap", rptwp);
		rInfo.setReportsResourceDef(rdef);
		if (!rdef.isRealPath() && rdef.getPath() != null) {
			Locale locale = userinfo.getLocale();
			PropertyMessageResourcesFactory resourceFactory = ServiceContext.getInstance().getNLSProvider(locale).getMsgFactory("server");
			rdef.setDisplayName(NLSUtil.getDisplayPath(HttpUtil.getHttpRptServer(), rdef.getPath(), userinfo.getUserID(), locale, resourceFactory));
		}

		String[] replist = rptset.getAllReportsName();

		// add the SheetInfo for each sheet; status 3 marks the active sheet
		for (String rptname:replist) {
			sinfo = createSheetInfo(catwp.catalog, rptwp.rptinfo1, realPath, rptname, userinfo, null);
			rInfo.addSheetInfo(sinfo);
			if (sinfo.getStatus() == 3) {
				rInfo.setCurrentSheetName(rptname);
			}
		}
		List styles = getSupportedReportStyles(userinfo);
		rInfo.setStyles(styles);

		rInfo.setOwner(userinfo);

		// This must follow the sheet loop, because the resource tree is built for the current
		// sheet name set inside it.
		updateResourceTreeInfo(rInfo, rsinfo, catalog, userinfo);

		// The report level path is the folder of the report file, while the catalog level path is
		// the catalog's real path itself.
		rInfo.setRptLevelPath(FileUtil.getFilePath(realPath));
		rInfo.setCatLevelPath(relres.getRealPath());

		// Hierarchy info is requested with the argument 2, the same value createReportInfo passes.
		List hierarchyInfos = DataKit.getHierarchyInfo(catwp.catalog, userinfo, 2);
		rInfo.setHierarchyInfos(hierarchyInfos);
		long etime = System.currentTimeMillis();
		Logger.logT("Init ReportInfo cost " + (etime - stime));
	}

	/**
	 * Printing is allowed only when the component's content has a print page setting; the other
	 * values are copied as they are.
	 */
	private static void copyLCInfo(ReportInfoImpl rinfo, LCObject lcobj) {
		rinfo.setCanPrint((lcobj.getContent().getPrintPageSetting() != null));
		rinfo.setAuthor(lcobj.getAuthor());
		rinfo.setEmail(lcobj.getAuthorEMail());
		rinfo.setBuildinDescription(lcobj.getDescription());
		rinfo.setEnableAutoRefresh(lcobj.isEnableAutoRefresh());
		rinfo.setAutoRefreshType(lcobj.getAutoRefreshType());
		rinfo.setInterval(lcobj.getRefreshInterval());
	}

	/**
	 * Real-path defs always pass. A server path is checked for the first permission given, or for
	 * visibility when none is passed.
	 */
	public static boolean checkPermission(UserInfo userinfo, ResourceDef def, Permission... permissions) throws NoSuchUserException, UnknownResource {
		if (!def.isRealPath()) {
			boolean flag = false;
			ExResourceManager rm = getResourceManager();
			Permission pr = permissions.length > 0 ? permissions[0] : Permissions.P_VISIBLE;
			flag = rm.checkPermission(userinfo.getUserID(), def.getPath(), pr);
			return flag;
		} else {
			return true;
		}
	}

	/**
	 * Rebuilds the available-resource tree: a catalog-type root with one child per data container
	 * name of the current sheet, each child built from the catalog.
	 */
	public static void updateResourceTreeInfo(ReportInfoImpl rInfo, RptSetDirectInfo rsInfo, JetUUniverse catalog,
			UserInfo userInfo) {
		long stime = System.currentTimeMillis();

		String rptName = rInfo.getCurrentSheetName();
		Collection availableTranList = DataKit.getAllDataContainerNames(
				rsInfo, rptName);

		// create the available ResourceInfo
		JNode root = new JNodeImpl(ResourceTypes.CATALOG.intType());
		JNode resInfo = null;
		for (Iterator iterator = availableTranList.iterator(); iterator.hasNext();) {
			String dcname = (String) iterator.next();
			resInfo = DataKit.getComponentResource(catalog, rsInfo, rptName,
					dcname, userInfo);
			root.insertChild(resInfo);
		}
		rInfo.setAvailableResource(root);
		long etime = System.currentTimeMillis();
		Logger.logT("Update ResourceTreeInfo cost " + (etime - stime));
	}

	/**
	 * Builds the sheet info for one report of the set: style from its template, names, opened or
	 * closed state from status 0 or 1 (other values leave it unset), active when it is the current
	 * report, plus parameters and data containers.
	 */
	public static SheetInfoImpl createSheetInfo(JetUUniverse catalog,
			RptSetDirectInfo rsInfo, String rsPath, String rptName,
			UserInfo userInfo, Map extParams) throws WRException {
		long stime = System.currentTimeMillis();
		JetRptReportSet rptset = rsInfo.getReportSet();
		String curRptName = rptset.getCurReportId();
		JetRptReport dr = rptset.getReport(rptName);

		SheetInfoImpl sInfo = new SheetInfoImpl(rptName);
		Map template = TemplateKit.getReportTemplateName(dr);
		String style = (String) template.get("style");
		sInfo.setStyle(style);
		sInfo.setDisplayName(dr.getDisplayName());
		sInfo.setDescription(dr.getDescription());
		switch (dr.getStatus()) {
		case 0:
			sInfo.setOpened();
			break;
		case 1:
			sInfo.setClosed();
			break;
		}
		if (rptName.equals(curRptName)) {
			sInfo.setActive();
		}
		List parameterInfos = TemplateKit.getParameterInfos(catalog, rptset,
				rptName, null);
		sInfo.setParameterInfos(parameterInfos);
		sInfo.setDataContainerInfos(DataKit.getDataContainerInfos(catalog,
				rsInfo, rsPath, rptName, userInfo, extParams));
		long etime = System.currentTimeMillis();
		Logger.logT("create SheetInfo cost " + (etime - stime));
		return sInfo;
	}

	/**
	 * The same refresh as createSheetInfo, applied to an existing SheetInfo, except that the style
	 * is not read again.
	 */
	public static void updateSheetInfo(JetUUniverse catalog,
			RptSetDirectInfo rsInfo, String rsPath, SheetInfoImpl sInfo,
			UserInfo userInfo, Map extParams) throws WRException {
		long stime = System.currentTimeMillis();
		JetRptReportSet rptset = rsInfo.getReportSet();
		String curRptName = rptset.getCurReportId();
		String rptName = sInfo.getSheetName();
		JetRptReport dr = rptset.getReport(rptName);

		sInfo.setDisplayName(dr.getDisplayName());
		sInfo.setDescription(dr.getDescription());
		switch (dr.getStatus()) {
		case 0:
			sInfo.setOpened();
			break;
		case 1:
			sInfo.setClosed();
			break;
		}
		if (rptName.equals(curRptName)) {
			sInfo.setActive();
		}
		List parameterInfos = TemplateKit.getParameterInfos(catalog, rptset,
				rptName, null);
		sInfo.setParameterInfos(parameterInfos);
		sInfo.setDataContainerInfos(DataKit.getDataContainerInfos(catalog,
				rsInfo, rsPath, rptName, userInfo, extParams));
		long etime = System.currentTimeMillis();
		Logger.logT("Create SheetInfo cost " + (etime - stime));
	}

	// register the catalog to data service

	public static CatalogKey registerCatalog(CatalogKeyImpl catKey,
			JetUUniverse catalog, String dsName) {
		// Registers the catalog with the named data service and returns the key the service hands
		// back, which unregisterCatalog later takes as ckey.
		ServiceContext sc = ServiceContext.getInstance();
		return sc.getDataService(dsName).registCatalog(catKey, catalog);
	}

	/**
	 * Returns false instead of throwing when the data service refuses, so callers can carry on.
	 */
	public static boolean unregisterCatalog(CatalogKeyImpl catKey,
			CatalogKey ckey, String dsName) {
		ServiceContext sc = ServiceContext.getInstance();
		try {
			sc.getDataService(dsName).unregistCatalog(ckey);
			return true;
		} catch (DSException dexp) {
			return false;
		}
	}

	/**
	 * Saves a dashboard into a target folder. For a dynamic folder the file path points straight
	 * into the folder's real location, and nothing more happens. Otherwise the file made under
	 * path2 either overwrites an existing node's real file or is deployed as a new node, and the
	 * ResourceDef is updated with real path, time, version, path and name.
	 */
	public static void saveAsDashboard(String userId, SaveAsDef saDef,
									   Dashboard dashboard, String path2, String callingPlatform) throws WRException {
		JRRptServer rptServer = ServiceContext.getInstance().getJRRptServer();
		ExResourceManager rm = (ExResourceManager)rptServer.getResourceManager();
		ResourceDef rdef = dashboard.getResourceDef();
		// A missing def or the NEWDASHBD type marks a first save, which later switches the type to
		// DASHBOARD.
		boolean isNewDash = (rdef == null || rdef.getType() == ResourceTypes.NEWDASHBD.intType());

		String desc = saDef.getDescription();
		String dashName = saDef.getName();
		String tarFolder = saDef.getTargetFolder();

		// Over-long names are cut so that the name plus .dsh is exactly 255 characters: the name
		// keeps its first 251 characters, so a 300-character name ends up as 251 characters plus
		// .dsh.
		if (dashName.length() > SYSTEMFILELENGTH) {
			String newName = dashName.substring(0, SYSTEMFILELENGTH - DSH.length() - 1);
			dashboard.setName(newName);
			dashName = newName + '.' + DSH;
		}

		if(!APIUtil.isValidNodeName(dashName)) {
			throw new WRException(262160, dashName + " is invalid.");
		}

		if (rdef == null) {
			rdef = new ResourceDef();
			dashboard.setResourceDef(rdef);
		}

		String dsbPath = null;

		String revisePath =  null;
		PathInfo tarInfo;
		boolean dyn;
		try {
			tarInfo = rm.getPathInfo(userId, tarFolder);
			dyn = tarInfo.isDynamic();
		} catch (RptServerException rex) {
			throw new WRException(262154, rex);
		}

		// Both branches build the file name from the dashboard's name plus .dsh; only the folder
		// differs.
		if (dyn) {
			try {
				dsbPath = tarInfo.getRealPath() + File.separator + dashboard.getName() + '.'
						+ DSH;
			} catch (RptServerException rex) {
				WRException wrex = new WRException(
						262154, rex);
				Logger.logW(wrex);
				throw wrex;
			}
		} else {
			dsbPath = path2 + File.separator + dashboard.getName() + '.'
					+ DSH;
		}

		if (! dyn) {          
		
			// tarFolder is joined to the name without a separator, so it is expected to end with
			// /.
			String fullName = tarFolder + dashName;			
			boolean hasDesign = rm.isNodeExist(fullName,userId);
			// For an existing node, the working file is copied over the node's real file, and the
			// def takes that real path, its new timestamp and the node's latest version.
			if (hasDesign) {            
				PathInfo designInfo = null;
				try{
					designInfo = rm.getPathInfo(userId, fullName);
					revisePath = designInfo.getRealPath();
				}catch(RptServerException ex){
					WRException wfe = new WRException(262154, ex);
					Logger.logW(wfe);
					throw wfe;
				}
				try {
					FileUtil.copyFile(dsbPath, revisePath);
				} catch (IOException e) {
					WRException wrex = new WRException(65537, e);
					Logger.logW(wrex);
					throw wrex;
				}

				rdef.setRealPath(revisePath);
				rdef.setLastModify(new File(revisePath).lastModified());
				rdef.setVersion(designInfo.getLatestVersionNumber());

			} else {
				// A new node is deployed from the working file as node type 0 with the
				// description, or an empty one. A null version record counts as failure (262161).
				Properties deployProps = new Properties();
				deployProps.setProperty("jrs.node_type",
						String.valueOf(0));
				deployProps.setProperty("jrs.node_name", dashName);
				deployProps.setProperty("jrs.deploy_from_file",
						dsbPath);
				deployProps.setProperty("jrs.node_desc",
						(desc == null) ? "" : desc);

				VersionRecord vr = null;
				try {
					vr = rm.addResource(userId, tarFolder, deployProps, null);
					if (vr == null) {
						throw new WRException(262161);
					}
					rdef.setRealPath(vr.getRealPath());
					rdef.setLastModify(vr.getCreatedTime().getTime());
					rdef.setVersion(vr.getVersionNumber());
					revisePath = vr.getRealPath();
				} catch (NoPrivilegeException e) {
					WRException wrex = new WRException(262150, e);
					Logger.logW(wrex);
					throw wrex;
				} catch (UnknownResource e) {
					WRException wrex = new WRException(262151, e);
					Logger.logW(wrex);
					throw wrex;
				} catch (WRException e) {
					throw e;
				} catch (Exception e) {
					WRException wrex = new WRException(16711681, e);
					Logger.logW(wrex);
					throw wrex;
				}
			}

            /*
             * update ResourceDef
             */
			if (isNewDash) {
				rdef.setType(ResourceTypes.DASHBOARD.intType());
			}
			rdef.setPath(tarFolder + dashName);
			rdef.setDisplayName(dashName);

			// The working file is removed once it has been copied or deployed.
			File newFile = new File(dsbPath);
			if(newFile.exists()){
				newFile.delete();
			}

			// For an existing node, what remains of the working folder is then copied into the
			// node's real folder, and in a cluster the history file is refreshed.
			if (hasDesign) {
				if (revisePath != null) {
					String reviseDir = FileUtil.getFilePath(revisePath);
					String destPath = FileUtil.getFilePath(dsbPath);
					try {
						FileUtil.copyPath(destPath, reviseDir, null);
					} catch (IOException e) {
						// Failed to copy the file.
						WRException wrex = new WRException(65537, e);
						Logger.logW(wrex);
						throw wrex;
					}
				}
				if (rptServer.isClusterEnable()) {
					try {
						JRTUtil.updateHistFile(revisePath);
					} catch (IOException ioe) {
						// Cannot update the history folder of the file.
						WRException wrex = new WRException(65538, ioe);
						Logger.logW(wrex);
						throw wrex;
					}
				}
			}
		}
	}

	// copy the resource to the dashboard folder
	public static void copyResource2DashboardFolder(UserInfo userinfo,
			ResourceDef rsdef, String dbh) throws WRException {

		// Refreshes the def to get its current real path, then copies that file's whole folder
		// into the dashboard folder dbh through the ad hoc resource manager; a copy failure
		// becomes 262155.
		final JRRptServer jrptServer = ServiceContext.getInstance()
				.getJRRptServer();
		final AdhocResourceManager arm = (AdhocResourceManager) UserDataToolkit
				.getAdhocResourceManager(jrptServer);
		String rsp = null;
		try {
			rsdef = updateResourceDef(userinfo, rsdef);
			rsp = rsdef.getRealPath();
		} catch (RptServerException rex) {
			throw new WRException(262164, rex);
		}

		rsp = FileUtil.getFilePath(rsp);
		try {
			arm.copyTo(userinfo.getUserID(), "", dbh, rsp);
		} catch (Exception ex) {
			WRException wrex = new WRException(262155, ex);
			Logger.logW(wrex);
			throw wrex;
		}
	}

	/**
	 * The temp folder layout is temp/user/dashboard/name; see getTempPath.
	 */
	public static String getDTempPath(String userId, String dashboradName) {
		return getTempPath(userId, "dashboard", dashboradName);
	}

	/**
	 * For example, user u, dashboard d and gadget g give <temp>/u/dashboard/d/gadget/g.
	 */
	public static String getGTempPath(String userId, String dashboradName, String gadgetName) {
		return getTempPath(userId, "dashboard", dashboradName, "gadget",
				gadgetName);
	}
	
	public static String getVCTempPath(String userId, String vcName) {
		return getTempPath(userId, "designer", vcName);
	}

	public static String getWRPTTempPath(String userId, String wrptName) {
		return getTempPath(userId, "webreport",wrptName);
	}

	/**
	 * Builds a path below the temporary directory and creates it when missing.
	 *
	 * @return the temporary path
	 */
	public static String getTempPath(String userId, String... nameList) {
		// Each name adds one level below the user's folder, and missing folders are created with
		// mkdirs before the path is returned.
		StringBuilder builder = new StringBuilder();
		builder.append(ServiceContext.getInstance().getTempDir().getAbsolutePath());
		builder.append(File.separator).append(userId);
		if(nameList != null) {
			for(String name:nameList) {
				builder.append(File.separator).append(name);
			}
		}
		String dir = builder.toString();
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dir;
	}

	/**
	 * The same copy as the overload below, using the server's ad hoc resource manager.
	 */
	public static void copyResource2DashboardFolder(String userId, String destFolder, String respath)
			throws WRException {

		final AdhocResourceManager arm = UserDataToolkit.getAdhocResourceManager(ServiceContext.getInstance().getJRRptServer());
		copyResource2DashboardFolder(userId, destFolder, respath, arm);
	}

	public static void copyResource2DashboardFolder(String userId, String destFolder, String respath, AdhocResourceManager arm)
			throws WRException {
		try {
			arm.copyTo(userId, "", destFolder, respath);
		} catch (Exception ex) {
			WRException wrex = new WRException(262155, ex);
			Logger.logW(wrex);
			throw wrex;
		}
	}

	/**
	 * Builds the global alias table: each alias key from the server's alias mapping manager maps
	 * to the list of field nodes made by convertFieldInfos. A server error becomes 262151.
	 */
	public static KVMapDef getGlobalAliasTable() {
		KVMapDef map = new KVMapDef();
		JRRptServer server = ServiceContext.getInstance().getJRRptServer();
		final AliasMappingManager amm = server.getAliasMappingManager();
		try {
			Map alisasMappings = amm.getAllAlisasMappings();
			for (final Object o : alisasMappings.entrySet()) {
				final Map.Entry entry = (Map.Entry) o;
				List pairs = (List) entry.getValue();
				map.put(entry.getKey(), convertFieldInfos(pairs));
			}
		} catch (RptServerException ex) {
			final WRException wrex = new WRException(262151, ex);
			Logger.logW(wrex);
			throw wrex;
		}
		return map;
	}

	/**
	 * Turns FieldInfo records into group nodes. The first field detail is the business name, and
	 * the details between the first and the last are categories; for example, [Amount, Sales, Q1,
	 * x] gives categories [Sales, Q1]. The folders are the parts of the full path before the first
	 * occurrence of the catalog name.
	 */
	private static List convertFieldInfos(List pairs) {
		List list = new ArrayList();
		JNodeImpl pair;
		JSONArray fieldCategory;
		JSONArray categoryFolders;
		// The node is added in the loop's update clause, after its body has filled it.
		for (Iterator iterator = pairs.iterator(); iterator.hasNext(); list.add(pair)) {
			FieldInfo fi = (FieldInfo)iterator.next();
			pair = new JNodeImpl(ResourceTypes.GROUP.intType(), fi.getFieldName());
			pair.setDataSourceName(fi.getDataSource());
			pair.setQueryName(fi.getQuery());
			pair.setAttribute("catalog", fi.getCatalog());
			String fdetails[] = fi.getFieldDetails();
			pair.setBusinessName(fdetails[0]);
			fieldCategory = new JSONArray();
			for(int i = 0; i < fdetails.length - 2; i++) {
				fieldCategory.put(fdetails[i+1]);
			}
			if(fieldCategory.length() > 0) {
				pair.setAttribute("categories", fieldCategory.toString());
			}
			String fullPath = fi.getFullPath();
			pair.setDescription(fullPath);
			// indexOf expects the catalog name to appear in the full path, and the substring stops
			// at its first occurrence; for example, /f1/f2/c.cat/x with catalog c.cat gives
			// folders f1 and f2.
			String folderPath = fullPath.substring(0, fullPath.indexOf(fi.getCatalog()));
			categoryFolders = new JSONArray();
			StringTokenizer tokenizer = new StringTokenizer(folderPath, "/");
			while(tokenizer.hasMoreTokens()) {
				categoryFolders.put(tokenizer.nextToken());
			}
			if(categoryFolders.length() > 0) {
				pair.setAttribute("folders", categoryFolders.toString());
			}
		}
		return list;
	}

	/**
	 * Rejects a null def with 524308 and otherwise returns its stored real path as it is, with no
	 * server lookup.
	 */
	public static String getCatalogRealPath(ResourceDef catres,String userId) throws WRException {
		String catpath = null;
		if (catres == null) {
			throw new WRException(524308, "catlog resouce def");
		}
		catpath = catres.getRealPath();
		return catpath;
	}

	/**
	 * Returns the path itself for a real-path resource. Otherwise the server is asked for the real
	 * path of the report version, where 0 is treated as -1. Rights and unknown-path failures keep
	 * their codes, and any other failure becomes 16711681 without the cause.
	 */
	public static String getReportsRealPath(String path,int version,boolean isRealPath,String userId) throws WRException{
		String realPath = null;
		if (path == null) {
			throw new WRException(524308, "report resource path");
		}

		if (isRealPath) {
			realPath = path;
		} else {
			JRRptServer rptServer = ServiceContext.getInstance().getJRRptServer();
			ExResourceManager rm = (ExResourceManager)rptServer.getResourceManager();
			if(version == 0){
				version = -1;
			}
			try {
				ReportVersionRecord version2 = rm.getReportVersion(userId, path, version);
				realPath =  version2.getRealPath();
			} catch (NoPrivilegeException e) {
				WRException wrex = new WRException(262150, e);
				Logger.logW(wrex);
				throw wrex;
			} catch (UnknownResource e) {
				WRException wrex = new WRException(262151, e);
				Logger.logW(wrex);
				throw wrex;
			} catch (Exception e) {
				WRException wrex = new WRException(16711681);
				Logger.logW(wrex);
				throw wrex;
			}

		}
		return realPath;
	}

	/**
	 * Result holder whose defaults are version -1, time 0 and no real path. The lookups below fill
	 * fields only on success, so after a failure callers see these defaults.
	 */
	public static class ResourcePathInfo {
		public int version = -1;
		public long lastModified = 0;
		public String realPath;
	}

	/**
	 * For a local path, version and time are filled only when the file exists, and realPath stays
	 * null. For a server path, the report version record supplies the number and real path, and
	 * the file time is read from disk. Failures are logged, not thrown.
	 */
	public static ResourcePathInfo getReportPathInfo(String path,int version,boolean isRealPath,String userId){
		ResourcePathInfo ret = new ResourcePathInfo();
		if (isRealPath) {
			File file = new File(path);
			if (file.exists()) {
				ret.version = -1;
				ret.lastModified = file.lastModified();
			}
			return ret;
		} else {
			JRRptServer rptServer = ServiceContext.getInstance().getJRRptServer();
			ExResourceManager rm = (ExResourceManager)rptServer.getResourceManager();
			try {
				ReportVersionRecord version2 = rm.getReportVersion(userId, path, version);
				ret.version = version2.getVersionNumber();
				ret.realPath = version2.getRealPath();
				File file = new File(ret.realPath);
				if (file.exists()) {
					ret.lastModified = file.lastModified();
				}
			} catch (NoPrivilegeException e) {
				WRException wrex = new WRException(262150, e);
				Logger.logW(wrex);
			} catch (UnknownResource e) {
				WRException wrex = new WRException(262151, e);
				Logger.logW(wrex);
			} catch (Exception e) {
				WRException wrex = new WRException(16711681, e);
				Logger.logW(wrex);
			}
		}
		return ret;
	}

	/**
	 * Same as getReportPathInfo, but reads the catalog version record.
	 */
	public static ResourcePathInfo getCatalogPathInfo(String path,int version,boolean isRealPath,String userId){
		ResourcePathInfo ret = new ResourcePathInfo();
		if (isRealPath) {
			File file = new File(path);
			if (file.exists()) {
				ret.version = -1;
				ret.lastModified = file.lastModified();
			}
			return ret;
		} else {
			JRRptServer rptServer = ServiceContext.getInstance().getJRRptServer();
			ExResourceManager rm = (ExResourceManager)rptServer.getResourceManager();
			try {
				CatalogVersionRecord version2 = rm.getCatalogVersion(userId, path, version);
				ret.version = version2.getVersionNumber();
				ret.realPath = version2.getRealPath();
				File file = new File(ret.realPath);
				if (file.exists()) {
					ret.lastModified = file.lastModified();
				}
			} catch (NoPrivilegeException e) {
				WRException wrex = new WRException(262150, e);
				Logger.logW(wrex);
			} catch (UnknownResource e) {
				WRException wrex = new WRException(262151, e);
				Logger.logW(wrex);
			} catch (Exception e) {
				WRException wrex = new WRException(16711681, e);
				Logger.logW(wrex);
			}
			return ret;
		}
	}

	/**
	 * Default form: sheet infos are included and the inspector tree is left out.
	 */
	public static ReportInfoImpl createReportInfo(UserInfo userinfo,
			ResourceDef reportsdef, ResourceDef catdef) throws WRException {
		return createReportInfo(userinfo, reportsdef, catdef, true, false);
	}
	/**
	 * Builds full report info for a report and catalog def: permissions, version data, a catalog
	 * lookup when catdef is null, localized catalog path, display name, loaded catalog and report
	 * set, optional sheet infos, resource tree, hierarchy and optional inspector tree.
	 */
	public static ReportInfoImpl createReportInfo(UserInfo userinfo,
			ResourceDef reportsdef, ResourceDef catdef, boolean containsSheetInfo, boolean containsInspector) throws WRException {
		final long stime = System.currentTimeMillis();
		ReportInfoImpl rinfo = new ReportInfoImpl();
		rinfo.setLastModify(System.currentTimeMillis());
		rinfo.setOwner(userinfo);
		rinfo.setReportsResourceDef(reportsdef);
		final String userId = userinfo.getUserID();
		final String path = reportsdef.getPath();
		ExResourceManager rm = getResourceManager();
		// Rights are read with the load flag clear, so each bit is asked of the server.
		try {
			int permission = getPermission(userinfo, path, false, rm);
			reportsdef.setPermission(permission);
		} catch (Exception e) {
			// the permission stays unset
		}
		final boolean isRealPath = reportsdef.isRealPath();
		final int version = reportsdef.getVersion();
		// Type 0 marks a report not yet saved; it gets default path info (-1, 0, null) instead of
		// a server lookup.
		final boolean isNewReport = (reportsdef.getType() == 0);
		rinfo.setIsNewReport(isNewReport);
		ResourcePathInfo rptPath = (isNewReport ? new ResourcePathInfo()
				: getReportPathInfo(path, version, isRealPath, userId));
		// The def is replaced with one carrying the looked-up version and time, and the real path
		// is then set on it. For a local report that real path is null, since getReportPathInfo
		// leaves it unset.
		rinfo.setReportsResourceDef(path, rptPath.version, isRealPath,
				rptPath.lastModified);
		rinfo.getReportsResourceDef().setRealPath(rptPath.realPath);
		if (catdef == null) {
			try {
				catdef = getCatResourceOfReport(userinfo, reportsdef);
			} catch (Exception e) {
				// A WRException from the lookup keeps its code; anything else becomes 262152.
				throw (e instanceof WRException) ? (WRException) e : new WRException(262152, e);
			}
		}
		rinfo.setCatalogResourceDef(catdef);
		final String catPath = catdef.getPath();
		final boolean isCatRealPath = catdef.isRealPath();
		ResourcePathInfo catPathInfo = getCatalogPathInfo(catPath, catdef.getVersion(), isCatRealPath, userId);
		rinfo.setCatalogResourceDef(catPath, catPathInfo.version, isCatRealPath, catPathInfo.lastModified);
		ResourceDef crdef = rinfo.getCatalogResourceDef();
		crdef.setRealPath(catPathInfo.realPath);
		if (catPath != null && !isCatRealPath) {
			Locale locale = userinfo.getLocale();
			PropertyMessageResourcesFactory resourceFactory = null;
			// A user without a locale gets the English server messages.
			if(locale == null){
				resourceFactory = PropertyMessageResourcesFactoryUtils.getServerResourceFactory("en");
			}else{
				resourceFactory = PropertyMessageResourcesFactoryUtils.getServerResourceFactory(locale.toString());
			}
			crdef.setDisplayName(NLSUtil.getDisplayPath(HttpUtil.getHttpRptServer(), catdef.getPath(), userinfo.getUserID(), locale, resourceFactory));
		}

		// The display name is the file name without its last extension, so /a/sales.cls gives
		// sales. A name whose only dot is its first character keeps that dot.
		if (path != null) {
			String name = FileUtil.getFileName(path);
			int idx = name.lastIndexOf('.');
			if (idx > 0) {
				name = name.substring(0, idx);
			}
			rinfo.setDisplayName(name);
		}
		
		// The catalog is loaded before the report set, which is built against it; both wrappers
		// are attached for later use.
		CatalogWrapper catwp = getJetUUniverse(userinfo, crdef);
		rinfo.putAttachedObject("catWrap", catwp);
		ReportsWrapper rptwp = getJetRptReportSet(userinfo, rinfo.getReportsResourceDef(), catwp.catalog);
		rinfo.putAttachedObject("rptWrap", rptwp);

		JetRptReportSet rptset = rptwp.rptset;
		SheetInfoImpl sinfo;
		if(containsSheetInfo) {
			String[] replist = rptset.getAllReportsName();
			// add the SheetInfo for each sheet; status 3 marks the active sheet
			for (String rptname:replist) {
				sinfo = createSheetInfo(catwp.catalog, rptwp.rptinfo1, path, rptname, userinfo, null);
				rinfo.addSheetInfo(sinfo);
				if (sinfo.getStatus() == 3) {
					rinfo.setCurrentSheetName(rptname);
				}
			}
		}

		// The available resources are built from the catalog and the current report with the
		// argument 2.
		JNode root = DataKit.getReportResource(catwp.catalog, rptset.getCurReport(), 2, userinfo);
		rinfo.setAvailableResource(root);

		List hierarchyInfos = DataKit.getHierarchyInfo(catwp.catalog, userinfo, 2);
		rinfo.setHierarchyInfos(hierarchyInfos);
		if(containsInspector) {
			rinfo.setInspectorTree(createInspectorTree(rptset, catwp.catalog));
		}
		final long etime = System.currentTimeMillis();
		Logger.logT("createReportInfo cost " + (etime - stime));
		return rinfo;
	}

	/**
	 * Builds the inspector tree from the report set's element tree and converts it into JNodeImpl
	 * nodes, with display names translated for the report locale.
	 */
	public static JNode createInspectorTree(JetRptReportSet reportset, JetUUniverse universe) {
		final long stime = System.currentTimeMillis();
		final IElementNodeCreatorImpl creator = new IElementNodeCreatorImpl(universe);
		final JNodeImpl jinfo = convertTreeNode((IElementTreeNodeImpl) 
				new ElementTreeNodeBuilderImpl(reportset, creator).getElementTreeNode());
		final long etime = System.currentTimeMillis();
		Logger.logT("createInspectorTree cost " + (etime - stime));
		return jinfo;
	}

	/**
	 * Recursive copy: type, name, translated display name, every attribute as a string, then the
	 * children in order.
	 */
	private static JNodeImpl convertTreeNode(final IElementTreeNodeImpl inode) {
		final JNodeImpl jnode = new JNodeImpl(inode.getType(), inode.getName());
		jnode.setDispName(NLSKit.transText4RptLocale(10, inode.getDispName()));
		Properties attrs = inode.getAttrs();
		for (Object key:attrs.keySet()) {
			jnode.setAttribute((String) key, (String) attrs.get(key));
		}
		for (int i = 0; i < inode.getChildCount(); i++) {
			IElementTreeNodeImpl ix = (IElementTreeNodeImpl) inode.getChildNodeAt(i);
			jnode.insertChild(convertTreeNode(ix));
		}
		return jnode;
	}
	
	/**
	 * Takes an extra catalog reference for the new WebReport, so the report info must already
	 * carry its catalog wrapper as catWrap.
	 */
	public static WebReport createWebReport(ReportInfoImpl rptinfo) {
		CatalogWrapper catwp = (CatalogWrapper) rptinfo.getAttachedObject("catWrap");
		catwp.catalog.refer();
		return new WebReport(rptinfo);
	}

	/**
	 * Lists the document templates in the service's templates folder sorted by name. The blank
	 * template is created if missing and put first; the filter keeps it out of the sorted part, so
	 * it appears once.
	 */
	public static Collection getDocumentTags(String userId) throws WRException {
		ArrayList tags = new ArrayList();
		String cpath = ServiceContext.getInstance().getServiceHome() + "templates";

		class MyFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				String fn = FileUtil.getFileName(pathname.getPath());
				if (fn.endsWith(ResourceKit.docsuffix) && !DEFAULTDOCATG.equals(fn)) {
					return true;
				}
				return false;
			}
		}

		List files = FileUtil.listFiles(new File(cpath), new MyFilter(), null);
		files = FileUtil.sortFilesByName(files);
		final int s = files.size();
		File file;
		for (int i = 0; i < s; i++) {
			file = (File) files.get(i);
			String catPath = file.getAbsolutePath();
			// The cache ID mixes the path and the last-modified time in hex, so an edited template
			// gets a new ID and is loaded again.
			ID did = Tools.getUniqueID(new String[] {catPath, Long.toHexString(file.lastModified())});
			tags.add(getDocumentTag(did, catPath, userId));
		}

		ensureBlankDocTemplate(cpath);
		file = new File(cpath, DEFAULTDOCATG);
		String cpath1 = file.getAbsolutePath();
		ID did = Tools.getUniqueID(new String[] {cpath1, Long.toHexString(file.lastModified())});
		tags.add(0, getDocumentTag(did, cpath1, userId));

		return tags;
	}

	/**
	 * Writes the bundled blank template and its preview image into the folder when the template
	 * file is missing; the image is not checked on its own. A copy failure becomes 65537, and the
	 * streams are closed quietly.
	 */
	private static void ensureBlankDocTemplate(String cpath) throws WRException {
		File file = new File(cpath, DEFAULTDOCATG);
		File icfile = new File(cpath, DEFAULTDOCATG + ".png");
		InputStream in = null;
		FileOutputStream out = null;
		if (!file.exists()) {
			try {
				in = Tools.getResourceAsStream("doctag.cls.xml");
				out = new FileOutputStream(file);
				FileUtil.copyFile(in, out);
			} catch (IOException ioe) {
				throw new WRException(65537, ioe);
			} finally {
				try {
					out.close();
				} catch (Exception e) {}
				try {
					in.close();
				} catch (Exception e) {}
			}

			// copy the preview image of default template
			try {
				in = Tools.getResourceAsStream("doctag.png");
				out = new FileOutputStream(icfile);
				FileUtil.copyFile(in, out);
			} catch (IOException e) {
				throw new WRException(65537, e);
			} finally {
				try {
					out.close();
				} catch (Exception e1) {}
				try {
					in.close();
				} catch (Exception e2) {}
			}
		}
	}

	/**
	 * Loads a document template through the ObjectManager with a cacheable wrapper, then
	 * translates the label names of the back, cover and content pages. Only the first user ID is
	 * used, so at least one must be passed.
	 */
	public static DocumentTag getDocumentTag(ID did, String catPath, String... userIdList) throws WRException {
		final ObjectManager oman = ServiceContext.getInstance().getObjectManager();
		ResourceWrapper rswp = new ResourceObject(new ObjectKey(did), catPath, -1, true);
		((ResourceObject) rswp).setLoader(new DocumentTagLoader());
		((ResourceObject) rswp).setCachable(new CachedDocument());
		rswp.putDependentInfo("rkey", did);
		rswp.putDependentInfo("dep.user", userIdList[0]);
		try {
			rswp = oman.get(rswp);
		} catch (Exception ex) {
			WRException wr = new WRException(262153, ex);
			Logger.logW(wr);
			throw wr;
		}

		DocumentTag dtag = (DocumentTag) rswp.getObject();
		DoctagDef dd = dtag.getDoctagDef();
		translateLabelNames(dd.getBackPageElements());
		translateLabelNames(dd.getCoverPageElements());
		translateLabelNames(dd.getContentPageElements());
		return dtag;
	}

	/**
	 * Translates each label from its first display value. A label without display values first
	 * stores its current name as the only value, so later calls translate the original text again
	 * rather than an already translated name.
	 */
	private static void translateLabelNames(Collection c) {
		if (c != null) {
			String displayValues[] = null;
			String value = null;
			String text = null;

			for (Object value1 : c) {
				LabelDef ld = (LabelDef) value1;
				displayValues = ld.getDispValue();
				if (displayValues == null) {
					text = ld.getDispName();
					displayValues = new String[]{text};
					ld.setDispValue(displayValues);
				}
				value = displayValues[0];
				ld.setDispName(NLSKit.transText4RptLocale(10, value));
			}
		}
	}

	/**
	 * Lists the style sheets whose names contain <CSS>, named by the part before the marker and
	 * sorted ignoring case, with the user's default marked and a None style put first. A null list
	 * from the manager gives an empty list without None.
	 */
	public static List getSupportedReportStyles(UserInfo userinfo) {
		ArrayList list = new ArrayList();

		List cssList = CssStyleSheetManager.getSupportStyleNameList();
		if (cssList == null)
			return list;

		String defStyle = getDefaultStyle(userinfo);

		int idx;
		for (int i = 0, size1 = cssList.size(); i < size1; i++) {
			String fileName = (String) cssList.get(i);
			idx = fileName.indexOf("<CSS>");
			if (idx != -1) {
				// The default is compared with the full entry, marker included, ignoring case; for
				// example, blue<CSS> matches Blue<CSS>.
				boolean isDefault = fileName.equalsIgnoreCase(defStyle);
				String name = fileName.substring(0, idx);
				ReportStyle style = new ReportStyleImpl(name);
				style.setAsDefault(isDefault);
				list.add(style);
			}
		}
		Tools.sort(list, 0, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return ((ReportStyle) o1).getName().compareToIgnoreCase(((ReportStyle) o2).getName());
			}
		});
		ReportStyle defSty = new ReportStyleImpl("None");
		list.add(0, defSty);
		return list;
	}

	/**
	 * Reads dhtml.stylegroup from the user's preference and, when it is missing there, from the
	 * default preference; the result can still be null.
	 */
	public static String getDefaultStyle(UserInfo userinfo) {
		Properties preference = null;
		String userID = userinfo.getUserID();
		UserPreferenceManager upm = ServiceContext.getInstance()
				.getJRRptServer().getUserDHTMLPreferenceManager();

		preference = upm.getUserPreference(userID);
		String defaultStyle = preference.getProperty("dhtml.stylegroup");
		if (defaultStyle == null) {
			preference = upm.getDefaultUserPreference();
			defaultStyle = preference.getProperty("dhtml.stylegroup");
		}
		return defaultStyle;
	}

	/**
	 * Saves a revised report under the path in saDef. The save target is the existing node's real
	 * file when overwriting, a fresh temporary deploy folder for a new node in a normal folder, or
	 * the real folder of a dynamic folder. Linked files and, if needed, the catalog are placed
	 * beside it, the report object is saved, and the node properties are set afterwards.
	 */
	public static void saveAsReport(String userId, SaveAsDef saDef, WebReport revisedRpt) throws WRException {

		ExResourceManager rm = getResourceManager();

		JSONObject options = saDef.getAttachedObject();
		boolean isOverwrite = saDef.isWriteOver();
		boolean linked = options.optBoolean("link", true);
		String desc = saDef.getDescription();
		ReportInfo rinfo = revisedRpt.getReportInfo();
		boolean isNewReport = rinfo.isNewReport();
		String deployPath = saDef.getFullName();
		// Holds the folder of the deploy path, that is the target folder. A lookup failure is only
		// logged and leaves ppi null, which counts as a non-dynamic folder.
		String oldCatalogPath = FileUtil.getFilePath(deployPath);
		int version = rinfo.getReportVersion();
		boolean dyn = false;
		PathInfo ppi = null;
		try {
			ppi = rm.getPathInfo(userId, oldCatalogPath);
		} catch (RptServerException rptex) {
			WRException wrex = new WRException(262154, rptex);
			Logger.logW(wrex);
		}
		
		String relCatPath;
		// The report's home folder: for a new report, the catalog's folder with the report's file
		// name, otherwise the report name itself. sameCat compares its folder with the target
		// folder.
		if(isNewReport) {
			relCatPath = rinfo.getCatalogName();
			relCatPath = FileUtil.getFilePath(relCatPath) + FileUtil.getFileName(rinfo.getReportName());
		}else {
			relCatPath = rinfo.getReportName();
		}
		String newCatalogPath = FileUtil.getFilePath(relCatPath);
		boolean sameCat = oldCatalogPath.equals(newCatalogPath);
		boolean hasDesign = rm.isNodeExist(deployPath,userId);

		dyn = ppi != null ? ppi.isDynamic() : false;

		String svPath = null;
		// whether the report is first saved into a temporary deploy folder
		boolean isTemp = false;
		// Placeholder key, replaced when overwriting by one made from the deploy path and the
		// version and time of the existing node.
		ObjectKey complexKey = new ObjectKey(Tools.parseID("dumbKey"));
		// Only an overwrite of an existing node writes in place; a new node in a normal folder is
		// first written to a temporary deploy folder and deployed from there.
		if(hasDesign && isOverwrite) {
			ResourcePathInfo ret = getReportPathInfo(deployPath, -1, false, userId);
			svPath = ret.realPath;
			version = ret.version;
			complexKey = new ObjectKey(ResourceDef.makeID(deployPath, ret.version, ret.lastModified));
		}else if (!dyn) {
			String tempHome = ServiceContext.getInstance().getTempDir()+"deploy_" + Tools.getUniqueID();
			File tempDir = new File(tempHome);
			if(!tempDir.exists()){
				tempDir.mkdirs();
			}
			svPath = tempHome + File.separator + saDef.getName();
			isTemp = true;
		}else{
			try {
				svPath = ppi.getRealPath() + File.separator + saDef.getName();
			} catch (RptServerException e) {
				WRException wrex = new WRException(262154, e);
				Logger.logW(wrex);
			}
		}

		// deal with the linked files
		copyLinkedFiles(svPath, newCatalogPath, revisedRpt, rm, userId);

		String catalogName = rinfo.getCatalogName();
		// The catalog's real path is read for its current version; a failed lookup leaves it null.
		ResourcePathInfo catPathInfo = getCatalogPathInfo(catalogName, rinfo.getCatalogVersion(), false, userId);
		String oldCatPath = catPathInfo.realPath;

		Properties deployProps = new Properties();
		deployProps.setProperty("jrs.node_type", String.valueOf(0));
		deployProps.setProperty("jrs.node_status", Integer.toString(saDef.getStatus()));
		deployProps.setProperty("jrs.node_name", saDef.getName());
		deployProps.setProperty("jrs.deploy_from_file", svPath);
		if (desc != null) {
		    deployProps.setProperty("jrs.node_desc", desc);
		}

		String linkedCat = "false";
		String inheritedCat = "true";

		deployProps.setProperty("jrs.catalog", catalogName);
		deployProps.setProperty("jrs.cat_version", String.valueOf(rinfo.getCatalogVersion()));
		// A linked save records the catalog as a linked catalog and turns inheritance off. An
		// unlinked save into another folder copies the catalog, either deployed as a resource node
		// (type 2) into the target folder or, for a dynamic folder, by copying the catalog's
		// folder without wls, cls and va files and without subfolders.
		if(linked) {
		    linkedCat = "true";
		    inheritedCat = "false";
		    deployProps.setProperty("jrs.linked.catalog", catalogName);
	    } else if (!sameCat) {
		    if (!dyn) {
			    String catPath = FileUtil.getFileName(catalogName);
			    addHtmlResource(userId, oldCatalogPath + catPath, "", oldCatPath);
		    } else {
			    String oldCatPath1 = FileUtil.getFilePath(oldCatPath);
			    String svPath1 = FileUtil.getFilePath(svPath);
			    try {
				    FileUtil.copyPath(oldCatPath1, svPath1, new FileFilter() {
					    Set ns = Tools.stringArrayToSet(new String[]{"wls", "cls", "va"});
					    @Override
					    public boolean accept(File pathname) {
						    final String pn = FileUtil.getFileSuffix(pathname.getPath()).toLowerCase();
						    return !ns.contains(pn) && !pathname.isDirectory();
					    }
				    });
			    } catch (IOException e) {
				    Logger.logW(new WRException(65537, e));
			    }
		    }
	    }
		deployProps.setProperty("jrs.enable.linked.catalog", linkedCat);
		deployProps.setProperty("jrs.is.use.inherited", inheritedCat);
		// Deploy properties go to the save step only in the temporary-folder case.
		saveReportObject(revisedRpt, deployPath, version, (isTemp ? deployProps : null), svPath, userId, complexKey);
		// An in-place overwrite refreshes the history file of the saved path; a failure there is
		// only logged.
		if (!isTemp && isOverwrite) {
			try {
				JRTUtil.updateHistFile(svPath);
			} catch (IOException ioe) {
				WRException wrex = new WRException(65538, ioe);
				Logger.logW(wrex);
			}
		}

		// deal with catalog
		if (sameCat) {
			// When the catalog already sits beside the report, its history file is refreshed in a
			// cluster.
			ServiceContext sc = ServiceContext.getInstance();
			JRRptServer rptServer = sc.getJRRptServer();
			if (rptServer.isClusterEnable()) {
				try {
					JRTUtil.updateHistFile(oldCatPath);
				} catch (IOException ioe) {
					WRException wrex = new WRException(65538, ioe);
					Logger.logW(wrex);
				} 
			}
		}

		// Finally the node's properties are rewritten from the prepared set plus the NLS, profile,
		// archive policy and status values copied from the node's current info, so those settings
		// survive the save.
		try {
			PathInfo pathInfo = rm.getPathInfo(userId, deployPath);
			deployProps.setProperty("jrs.enable_nls", String.valueOf(pathInfo.isEnableNLS()));
			if (pathInfo.getProfileName() != null) {
				deployProps.setProperty("jrs.profile", pathInfo.getProfileName());
			}
			if (pathInfo.isEnableArchivePolicy()) {
				deployProps.setProperty("jrs.enable_archive_policy",String.valueOf(pathInfo.isEnableArchivePolicy()));
				deployProps.setProperty("jrs.archive_new_version",String.valueOf(pathInfo.isArchiveNewVersion()));
				deployProps.setProperty("jrs.maxversion",String.valueOf(pathInfo.getMaxVersionAmount()));
			}
			deployProps.setProperty("jrs.node_status", String.valueOf(pathInfo.getStatus()));
			rm.setNodeProperties(userId, deployPath, deployProps, null);
		} catch (NoPrivilegeException e) {
			WRException wrex = new WRException(262150, e);
			Logger.logW(wrex);
			throw wrex;
		} catch (UnknownResource e) {
			WRException wrex = new WRException(262151, e);
			Logger.logW(wrex);
			throw wrex;
		} catch (Exception e) {
			WRException wrex = new WRException(16711681, e);
			Logger.logW(wrex);
			throw wrex;
		}
	}

	/**
	 * Saves the report set through the ObjectManager with a ClsReportPreserver, passing the target
	 * path, version, user and optional deploy properties as dependent info. It then points the
	 * report info and both attribute sets at the deployed resource that the save leaves under
	 * dep.rptdef.
	 */
	private static void saveReportObject(WebReport revisedRpt, String desPath,
			int desVersion, final Properties properties, final String saveAsPath,final String userId,ObjectKey ckey) throws WRException {
		ObjectManager oman = ServiceContext.getInstance().getObjectManager();

		ResourceWrapper rswp = new ResourceObject(ckey, saveAsPath, -1,true);
		rswp.putDependentInfo("dep.wrapper", rswp);
		rswp.putDependentInfo("dep.desPath", desPath);
		rswp.putDependentInfo("dep.desVersion", desVersion);
		if(properties != null) {
			rswp.putDependentInfo("dep.deploy", properties);
		}
		
		JetRptReportSet jrs = revisedRpt.getJetRptSet();

		RptSetDirectInfo revisedRsInfo = null;
		try {
			revisedRsInfo = RptSetInfoFactory
					.createRptSetDirectInfo(new PrincipalAttributes(jrs));
		} catch (JRScheduleException e) {
			WRException wrex = new WRException(327682, e);
			Logger.logW(wrex);
			throw wrex;
		}
		
		rswp.setObject(revisedRsInfo);
		rswp.putDependentInfo("dep.user", userId);
		((ResourceObject)rswp).setPreserver(new ClsReportPreserver());
		
		// beforeSave runs with the report's catalog and the user's store before the preserver
		// writes anything.
		jrs.beforeSave(revisedRpt.getCatalog(), getResourceStoreByUser(userId));
		
		try {
			oman.saveAs(rswp);
		} catch (JException e) {
			WRException wrex = new WRException(262154, e);
			Logger.logW(wrex);
			throw wrex;
		} catch (Throwable e) {
			WRException wrex = new WRException(16711681, e);
			Logger.logW(wrex);
			throw wrex;
		}
		
		ReportInfoImpl rInfo = revisedRpt.getReportInfo();
		// dep.rptdef is expected to be set during saveAs; the report info, the old attributes and
		// the new ones all take its disk and server paths.
		ResourceDef deployedResource = (ResourceDef)rswp.getDependentInfo("dep.rptdef");
		rInfo.setReportsResourceDef(deployedResource);
		rInfo.setDisplayName(FileUtil.getFileNameWithoutSuffix(desPath));
		PrincipalAttributes oldSetAttributes = revisedRpt.getRptSetDirectInfo()
				.getRptSetAttributes();
		oldSetAttributes.setDiskPath(deployedResource.getRealPath());
		oldSetAttributes.setServerPath(deployedResource.getPath());
		PrincipalAttributes newSetAttributes = revisedRsInfo.getRptSetAttributes();
		newSetAttributes.setDiskPath(deployedResource.getRealPath());
		newSetAttributes.setServerPath(deployedResource.getPath());
	}

	/**
	 * @param userId
	 *            the owner of current session
	 * @param destPath
	 *            a name or path for the new html resource.
	 * @param description
	 *            the description of the file
	 * @param sourcePath
	 *            the real file
	 */
	private static void addHtmlResource(String userId, String destPath,
			String description, String sourcePath) throws WRException {

		// Deploys the file as node type 2 into the folder part of destPath, named by its file
		// part.
		ExResourceManager rm = (ExResourceManager) ServiceContext
				.getInstance().getJRRptServer().getResourceManager();
		Properties deployProps = new Properties();
		String user_own = FileUtil.getFilePath(destPath);
		deployProps.setProperty("jrs.node_type", String
				.valueOf(2));
		deployProps.setProperty("jrs.node_name", FileUtil
				.getFileName(destPath));
		deployProps.setProperty("jrs.deploy_from_file", sourcePath);
		deployProps.setProperty("jrs.node_desc",
				description);
		try {
			rm.addResource(userId, user_own, deployProps, null);
		} catch (NoPrivilegeException nre) {
			WRException wrex = new WRException(
					262150, nre);
			Logger.logW(wrex);
			throw wrex;
		} catch (UnknownResource ure) {
			WRException wrex = new WRException(262151, ure);
			Logger.logW(wrex);
			throw wrex;
		} catch (Exception e) {
			WRException wrex = new WRException(16711681, e);
			Logger.logW(wrex);
			throw wrex;
		}
	}

	/**
	 * Registers a result file on the server with archiving enabled. A built-in result goes into
	 * the user's own folder, named by the file name of desPath without its extension, so
	 * /a/b/res.pdf gives res. Otherwise the result is attached to the report roresPath.
	 */
	public static void deployResult(String userId, String roresPath, boolean buildIn, String resultType, String desPath, String resName) throws WRException {
		ExResourceManager rm = (ExResourceManager) ServiceContext.getInstance().getJRRptServer().getResourceManager();
		Properties deployProps = new Properties();
		deployProps.setProperty("jrs.enable_archive_policy", String.valueOf(true));
		deployProps.setProperty("jrs.archive_new_version", String.valueOf(true));

		deployProps.setProperty("jrs.node_type", String.valueOf(1));
		deployProps.setProperty("jrs.node_name", desPath);
		deployProps.setProperty("jrs.result", resName);
		deployProps.setProperty("jrs.node_desc", "");
		deployProps.setProperty("jrs.result_type", resultType);

		if (buildIn) {
			String path = desPath;
			int i = path.lastIndexOf("/") + 1;
			String fileName = path.substring(i, path.length());
			i = fileName.lastIndexOf(".");
			fileName = fileName.substring(0, i);
			deployProps.put("jrs.node_name", fileName);
			String destPath = "/USERFOLDERPATH" + "/" + userId + "/";
			try {
				rm.addResource(userId, destPath, deployProps, null);
			} catch (NoPrivilegeException ne) {
				WRException wrex = new WRException(262150, ne);
				Logger.logW(wrex);
				throw wrex;
			} catch (UnknownResource ur) {
				WRException wrex = new WRException(262151, ur);
				Logger.logW(wrex);
				throw wrex;
			} catch (Exception e) {
				WRException wrex = new WRException(16711681, e);
				Logger.logW(wrex);
				throw wrex;
			}
		} else {
			try {
				deployProps.setProperty("jrs.report", roresPath);
				rm.addResultInReport(userId, roresPath, deployProps);
			} catch (NoPrivilegeException ne) {
				WRException wrex = new WRException(262150, ne);
				Logger.logW(wrex);
				throw wrex;
			} catch (UnknownResource ur) {
				WRException wrex = new WRException(262151, ur);
				Logger.logW(wrex);
				throw wrex;
			} catch (Throwable e) {
				WRException wrex = new WRException(16711681, e);
				Logger.logW(wrex);
				throw wrex;
			}
		}
	}

	/**
	 * Applies the stored selections to each filter control key. The setter sits in the for loop's
	 * update clause and runs after each body step, so each control gets its own list.
	 */
	public static void saveOnscreenFilter(Map filters) {
		Set keys = filters.keySet();
		JetRptFilterControl filter;
		List values;
		for(Iterator iterator = keys.iterator(); iterator.hasNext(); filter.setCurrentSelections(values)) {
			filter = (JetRptFilterControl) iterator.next();
			values = (List) filters.get(filter);
		}
	}

	/**
	 * For each data container name, converts the stored expression and sets it as the browser
	 * filter with flag 4098. A failure is logged at error level and the other containers are still
	 * processed.
	 */
	public static void saveFilterInfo(JetRptReport curReport, Map filters) throws WRException {
		Set keys = filters.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			String dcName = (String) iterator.next();
			IDataContainer dc = (IDataContainer) curReport.nameToObject(dcName);
			IExpression exp = (IExpression) filters.get(dcName);
			CvIExpression ce = new CvIExpression();
			try {
				JetFilterExpression jetFilterExp = ce.cvIExpresstion(exp);
				((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setBrowserJetFilterExpression(
							dc, jetFilterExp, 4098);
			} catch (Exception e) {
				WRException wrex = new WRException(327684, e);
				Logger.logE(wrex);
			}
		}
	}

	/**
	 * Replaces the sort of each named container. Containers with a null sort are skipped; for
	 * containers that support browse actions, every existing sort container child is removed
	 * before the new one is added.
	 */
	public static void saveSortInfo(JetRptReport curReport, Map sorts) {

		Set keys = sorts.keySet();
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			String dcName = (String) iterator.next();
			IDataContainer dc = (IDataContainer) curReport.nameToObject(dcName);
			JetRptSortContainer sortC = (JetRptSortContainer) sorts.get(dcName);
			if(sortC==null){
				continue;
			}
			if (ReportTools.supportBrowseAction((JetObject) dc)) {
				Vector sortconts = dc.getChildren();
				for (int i = 0; sortconts != null && i < sortconts.size(); i++) {
					Object one = sortconts.elementAt(i);
					if (one instanceof JetRptSortContainer) {
						ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)one);
					}// end if
				}// end for
				ObjectLogicFactory.getBasicComponentLogic().add((JetObject)dc , (JetObject)sortC);
			}// end if
		}// end for
	}

	/**
	 * @param serviceContext
	 *            the service context that provides the report server
	 * @param catResDef
	 *            the catalog resource whose folder is copied
	 * @param userId
	 *            the current user
	 * @param dest
	 *            the destination folder
	 * @throws WRException
	 */
	public static void copyResource2CatalogFolder(ServiceContext serviceContext, ResourceDef catResDef, String userId, String dest)
			throws WRException {
		// Shortcut that takes the report server from the given context.
		JRRptServer server = serviceContext.getJRRptServer();
		copyResource2CatalogFolder(server, catResDef, userId, dest);
	}

	/**
	 * True for any non-null string holding the platform separator or a forward slash, so a/b
	 * counts and name.png does not; no scheme is checked.
	 */
	public static boolean isURL(String remoteFilePath) {
		boolean isURL = false;
		if(remoteFilePath != null) {
			isURL = (remoteFilePath.indexOf(File.separatorChar) != -1) ? true : false;
			if (!isURL) {
				isURL = (remoteFilePath.indexOf('/') != -1) ? true : false;
			}
		}
		return isURL;
	}

	/**
	 * Copies the files that the current report's fields and pictures link to into the save folder.
	 * Each linked file name, for link type 0, is resolved relative to context on the server and
	 * copied only when the target doesn't exist yet; failures are logged and the rest go on.
	 */
	private static void copyLinkedFiles(final String localPath, final String context, WebReport webReport, final ExResourceManager rm, final String userId) {
		JetRptReport jrptCurReport = webReport.getJetRptSet().getCurReport();
		List anoclazz = new ArrayList() {};
		anoclazz.add(JetRptField.class);
		anoclazz.add(JetRptPicture.class);
		anoclazz.add(JetRptChartPlatform.class);
		Map anoclazzRes = new HashMap();
		// Fills anoclazzRes with a list of components for each requested class, searched through
		// all descendants of the current report.
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(jrptCurReport, anoclazz, anoclazzRes);
		List real = new ArrayList();
		for (final Object aClass : anoclazz) {
			final List res = (List) anoclazzRes.get(aClass);
			if (res != null && res.size() != 0) {
				for (JetRptObject rop : (List<JetRptObject>) res) {
					// 目前字段与图片有linked功能
					JetLink jl = null;
					if (rop instanceof JetRptField) {
						jl = ((JetRptField) rop).getLinkProperty();
					} else if ((Object) rop instanceof JetRptPicture) {
						jl = ((JetRptPicture) (Object) rop).getLinkProperty();
					}
					if (jl == null || jl.isEmpty()) {
						continue;
					}
					// link type 0 refers to a file
					if (jl.getLinkType() == 0) {
						real.add(jl.getFileName());
					}
				}
			}
		}
		// Each target is the folder of localPath plus the link's file name.
		String localPath1 = FileUtil.getFilePath(localPath);
		for (final Object aReal : real) {
			String des = localPath1 + (String) aReal;
			File desf = new File(des);
			if (!desf.exists()) {
				String src = context + (String) aReal;
				try {
					PathInfo pi = rm.getPathInfo(userId, src);
					FileUtil.copyFile(pi.getRealPath(), des);
				} catch (RptServerException e) {
					WRException wrex = new WRException(262154, e);
					Logger.logW(wrex);
				} catch (IOException e) {
					WRException wrex = new WRException(65537, e);
					Logger.logW(wrex);
				}
			}
		}
	}

	/**
	 * @param rrd
	 *            the catalog resource
	 * @param userId
	 *            the current user
	 * @param fileName
	 *            the file name relative to the catalog folder
	 * @throws WRException
	 */
	public static String getCatalogRelatedResource(ResourceDef rrd,
			String userId, String fileName) throws WRException {
		// Joins the folder of the catalog's real path with fileName; there is no check that the
		// file exists.
		String cpath = getCatalogRealPath(rrd, userId);
		cpath = FileUtil.getFilePath(cpath);
		cpath = cpath + fileName;
		return cpath;
	}

	/**
	 * Copies the bundled DetailTable.wls template into destDir, replacing any file of that name.
	 * An IOException is rethrown with the resource URL in its message.
	 */
	public static void copyDetailTableTemplate(final File destDir)
			throws FileNotFoundException, IOException {
		final URL detailTable = Tools.getResource(ResourceKit.DETAILTABLE);
		final File file = new File(destDir, ResourceKit.DETAILTABLE);
		try {
			FileUtil.copyFile(detailTable.openStream(),
					new FileOutputStream(file));
		} catch (IOException ex) {
			throw new IOException("Can not copy the file:"
					+ detailTable.toString(), ex);
		}
	}
	
	/**
	 * Returns the user's folder path with the tenant prefix; userPath and catalogName have no
	 * effect on the result.
	 */
	public static String getMyReportName(String userId, String userPath, String catalogName) {
		String virtualPath = null;
        final String[] trantid = APIUtil.parsePrincipalDisplayName(userId);
		virtualPath = APIUtil.getVirtualResourcePathPrefix(trantid[0]);
		
		return virtualPath + "/USERFOLDERPATH" + "/" + trantid[1];
	}
	
	/**
	 * Saves through the preserver registered for the name's suffix. Names longer than 255 are cut
	 * so that base, dot and suffix come to 255; a 300-character name ending in .cls keeps its
	 * first 251 characters, then .cls. The name must then pass the server's node-name check, and
	 * suffixes are looked up as written, so only known lower-case suffixes find a preserver.
	 */
	public static ResourceDef saveAs(SaveAsDef def, UserInfo info, Object attachedObject) throws WRException {
		String nodeName = def.getName();
		String suffix = FileUtil.getFileSuffix(nodeName, SUFFIX);
		if(nodeName.length() > SYSTEMFILELENGTH) {
			nodeName = nodeName.substring(0, SYSTEMFILELENGTH - suffix.length() - 1) + '.' + suffix;
			def.setName(nodeName);
		}
		if(!APIUtil.isValidNodeName(nodeName)) {
			throw new WRException(262160, nodeName);
		}		
		
		String prname = (String) preserverNames.get(suffix);
		Preserver preserver = prname != null ? (Preserver) preservers.get(prname) : null;
		if(preserver != null) {
			return preserver.saveAs(def, info, attachedObject);
		} else {
			throw new WRException(524293, "Can not find the preserver for " + def.getName());
		}
	}
	
	// copy the resource to the catalog folder
	public static void copyResource2CatalogFolder(JRRptServer server, ResourceDef rsdef, String userId, String dest)
			throws WRException {

		// Copies the whole folder of the catalog's real path into dest through the ad hoc resource
		// manager; any failure becomes 262155.
		final AdhocResourceManager arm = (AdhocResourceManager) UserDataToolkit
				.getAdhocResourceManager(server);
		String csource = getCatalogRealPath(rsdef,userId);

		csource = FileUtil.getFilePath(csource);
		try {
			arm.copyTo(userId, "", dest, csource);
		} catch (Exception ex) {
			throw new WRException(262155, ex);
		}

	}
	
	/**
	 * Returns the real path only when the user can see the node; no visibility gives 262159.
	 */
	public static String getRealPath(String path, UserInfo info) throws WRException {
		ExResourceManager rm = getResourceManager();

		boolean hasPrivilege;
		try {
			hasPrivilege = rm.checkPermission(info.getUserID(), path, Permissions.P_VISIBLE);
		} catch (NoSuchUserException nsux) {
			WRException wrex = new WRException(262166, nsux);
			Logger.logW(wrex);
			throw wrex;
		} catch (UnknownResource ur) {
			WRException wrex = new WRException(262151, ur);
			Logger.logW(wrex);
			throw wrex;
		}
		if (hasPrivilege) {
			try {
				return getResourcePathInfo(info, path, rm).getRealPath();
			} catch (RptServerException e) {
				WRException wrex = new WRException(262151, e);
				Logger.logW(wrex);
				throw wrex;
			}
		} else {
			throw new WRException(262159);
		}
	}

	/**
	 * An existing node needs write on itself, and a new one needs write on the target folder.
	 */
	public static boolean checkWritePermission(UserInfo info, SaveAsDef def) throws NoSuchUserException, UnknownResource {
		boolean isWrite;
		ExResourceManager rm = getResourceManager();
		boolean isOverwrite = rm.isNodeExist(def.getFullName(), info.getUserID());
		if (isOverwrite) {
			isWrite = rm.checkPermission(info.getUserID(), def.getFullName(), Permissions.P_WRITE);
		} else {
			isWrite = rm.checkPermission(info.getUserID(), def.getTargetFolder(), Permissions.P_WRITE);
		}
		return isWrite;
	}
	
	/**
	 * Mounts each file in the user's ad hoc upload area that is not yet under the user's upload
	 * folder in the VFS, as a StreamFile reading through MyInputStreamProvider. A listing failure
	 * becomes 262155.
	 */
	public static void updateUploadResources(String userId) {
		ServiceContext serviceContext = ServiceContext.getInstance();
		final AdhocResourceManager arm = (AdhocResourceManager) UserDataToolkit.getAdhocResourceManager(serviceContext.getJRRptServer());
		String[] files = null;
		try {
			files = arm.listFiles(userId, "");
		} catch (Exception ex) {
			throw new WRException(262155, ex);
		}

		// mount the uploaded files which are missing in the user's upload folder
		VFile rootpath = serviceContext.getVFS().getHome().getFile(userId + "/upload");
		for (String resource : files) {
			StreamFile mounted = null;
			if (rootpath != null) {
				mounted = (StreamFile) rootpath.getFile(resource);
			}
			if (mounted == null) {
				MyInputStreamProvider fisp = new MyInputStreamProvider(userId, "", resource);
				new StreamFile(rootpath, resource, fisp, null);
			}
		}
	}
	
	/**
	 * Builds a one-level tree of a local folder: the node for parent or one of its subfolders,
	 * plus its direct subfolders. A leading slash in path is dropped, and a path that resolves
	 * outside parent, such as ../x, is rejected with 262151.
	 */
	public static JNode getFileTree(File parent, String path) {
		File currDir = parent;
		if(path != null && !path.trim().isEmpty()) {
			if(path.startsWith("/")) {
				path = path.substring(1);
			}
			currDir = new File(parent, path);
			if (!isInsideFolder(parent, currDir)) {
				throw new WRException(262151, path);
			}
		}
		JNodeImpl root = createFolderNode(parent, currDir);
		addSubFolderNodes(parent, root, currDir);
		
		return root;
	}
	
	/**
	 * Compares canonical paths, so links and .. are resolved first. The separator added to the
	 * base keeps /data/ab2 from counting as inside /data/ab.
	 */
	private static boolean isInsideFolder(File parent, File dir) {
		try {
			String base = parent.getCanonicalPath();
			String target = dir.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Adds direct subfolders only; each node's hasSubFolder attribute shows whether there are
	 * deeper levels.
	 */
	private static void addSubFolderNodes(File parent, JNode root, File currDir) {
		File[] subDirs = listSubFolders(currDir);
		if (subDirs == null) {
			return;
		}
		for (File dir : subDirs) {
			JNode folder = createFolderNode(parent, dir);
			root.insertChild(folder);
		}
	}
	
	/**
	 * The node name is the path relative to parent, and hasSubFolder is set only when the folder
	 * has at least one subfolder.
	 */
	private static JNodeImpl createFolderNode(File parent, File folder) {
		JNodeImpl node = JNodeImpl.createNode(ResourceTypes.FOLDER.intType(), relativePath(parent, folder));
		node.setDispName(folder.getName());
		File[] subDirs = listSubFolders(folder);
		if(subDirs != null && subDirs.length > 0) {
			node.setAttribute("hasSubFolder", "true");
		}
		return node;
	}
	
	/**
	 * Subfolders are sorted by name ignoring case; the result is null when dir can't be listed as
	 * a folder.
	 */
	private static File[] listSubFolders(File dir) {
		File[] subDirs = dir.listFiles(
			new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return pathname.isDirectory();
				}
			}
		);
		if(subDirs != null) {
			Arrays.sort(subDirs, new Comparator<File>() {
				public int compare(File d1, File d2) {
					return d1.getName().compareToIgnoreCase(d2.getName());
				}
			});
		}
		return subDirs;
	}

	/**
	 * Strip the parent directory from the full path of the input directory.
	 * 
	 * @param parent
	 *            The parent directory to be stripped.
	 * @param input
	 *            The input directory.
	 * @return part of the full path.
	 */
	private static String relativePath(File parent, File input) {
		// The parent itself, a path outside it and a canonical-path failure all give __ROOT__, the
		// same value as RPTS_ROOT. For example, parent /data and input /data/x/y give /x/y,
		// keeping the leading separator.
		String path = "__ROOT__";
		try {
			String fullPath1 = parent.getCanonicalPath();
			String fullPath2 = input.getCanonicalPath();
			if (fullPath2.startsWith(fullPath1) 
					&& fullPath2.length() > fullPath1.length()) {
				path = fullPath2.substring(fullPath1.length());
			}
		} catch (IOException e) {
			// ignore
		}
		return path;
	}
	
	/**
	 * An Integer is used as it is, Boolean true means -1 (unlimited), and any other value must be
	 * a Boolean. False or null fall to the default: 0 for an empty path or a virtual root, 1 for
	 * any other folder. MIN_VALUE only marks that no level was chosen yet.
	 */
	public static int getRecursiveLevel(Object recursive, String currentDir) {
		int level = Integer.MIN_VALUE;
		if (recursive != null) {

			if (recursive instanceof Integer) {
				level = (Integer) recursive;
			} else if ((Boolean) recursive) {
				level = -1;
			}
		}
		if (level == Integer.MIN_VALUE) {
			if (currentDir == null || currentDir.length() == 0
					|| RPTS_ROOT.equals(currentDir) || COMP_ROOT.equals(currentDir)) {
				level = 0;
			} else {
				level = 1;
			}
		}
		return level;
	}
	
	/**
	 * The user's resource store from the server's resource store factory; the load and save
	 * helpers here use its memory or disk store.
	 */
	public static ResourceStore getResourceStoreByUser(String userId) {
		return ServerResourceStoreFactory.getInstance().getResourceStoreByUser(userId);
	}
	
	public static ResourceStore getResourceStoreByOrgName(String orgId) {
		return ServerResourceStoreFactory.getInstance().getResourceStore(orgId);
	}
	
	/**
	 * True when every bit of permission is also set in flag: (2, 11) is true, while (6, 11) is
	 * false because write (4) is missing. Permission 0 is always true.
	 */
	public static boolean hasPermission(int permission, int flag) {
		boolean hasPerm = false;
		if ((permission & flag) == permission) {
			hasPerm = true;
		}
		return hasPerm;
	}
	
	/**
	 * Builds a rights mask for the user on path. isDir grants visible without asking, isDir
	 * together with isLoad grants read, isLoad alone grants execute, and write is always asked.
	 * Any failure is logged and keeps the bits gathered so far, so an unknown user or path gives a
	 * partial or zero mask.
	 */
	public static int getPermission(UserInfo userinfo, String path, boolean isDir, boolean isLoad, ExResourceManager... exResourceManagers) {
		final ExResourceManager rm = getResourceManager(exResourceManagers);
		int perm = 0;
		final String userid = userinfo.getUserID();
		try {
			if (isDir) {
				perm |= P_VISIBLE;
			} else {
				if (rm.checkPermission(userid, path, Permissions.P_VISIBLE))
					perm |= P_VISIBLE;
			}
			if (isDir && isLoad) {
				perm |= P_READ;
			} else {
				if (rm.checkPermission(userid, path, Permissions.P_READ))
					perm |= P_READ;
			}
			if (isLoad || rm.checkPermission(userid, path, Permissions.P_EXECUTE))
				perm |= P_EXECUTE;

			if (rm.checkPermission(userid, path, Permissions.P_WRITE))
				perm |= P_WRITE;

		} catch (NoSuchUserException nsuex) {
			Logger.logW(new WRException(262166, nsuex));
		} catch (UnknownResource ur) {
			Logger.logW(new WRException(262151, ur));
		} catch (Exception ex) {
			Logger.logW(new WRException(16711681, ex));
		}

		return perm;
	}

	/**
	 * Builds the page-size choices: one web page type for each distinct screen resolution of the
	 * first screen device, then a Custom Size entry of 1024 by 768, plus the print page types.
	 * Each gets a localized display name where the dhtml bundle has one.
	 */
	public static ResultObject getPageSetup(Locale locale) {
		ResultObjectImpl result = new ResultObjectImpl();
		PropertyMessageResourcesFactory serverResourcrFactory = ServiceContext.getInstance().getNLSProvider(locale).getMsgFactory("dhtml");
		String prefix = "itemPageTypes--";
		String customStr = "Custom Size";
		String key;
		final List mList = new ArrayList();
		Set sizeSet = new HashSet();
		try {
			// In a headless environment no screen sizes are read, so the list holds only Custom
			// Size.
			if (!GraphicsEnvironment.isHeadless()) {
				final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				GraphicsDevice[] gds = ge.getScreenDevices();
				if (gds != null && gds.length > 0) {
					GraphicsDevice gd = gds[0];
					DisplayMode[] dm = gd.getDisplayModes();
					int width, height;
					StringBuilder sb = new StringBuilder();
					for (int i = 0, toplen = dm.length; i < toplen; i++) {
						width = dm[i].getWidth();
						height = dm[i].getHeight();
						sb.delete(0, sb.length());
						sb.append(Integer.toString(width)).append("x").append(Integer.toString(height));
						key = sb.toString();
						// Several display modes share a resolution but differ in depth or refresh
						// rate; the set keeps one entry per width and height.
						if (!sizeSet.contains(key)) {
							PageTypes.T dict = new PageTypes.T(i, key);
							dict.width(width);
							dict.height(height);
							
							String typeName = dict.strType();

							// Message keys are the prefix plus the type name with spaces turned
							// into &&, for example itemPageTypes--Custom&&Size. A text starting
							// with ? means no message was found, and the raw name is shown.
							String text = serverResourcrFactory.getMessage(prefix + typeName.replaceAll(" ", "&&").trim());

							if (!text.startsWith("?")) {
								dict.setDisName(text);
							} else {
								dict.setDisName(typeName);
							}
							mList.add(dict);
							sizeSet.add(key);
						}
					}// end for(int
				}// end if
			}// end if

			key = customStr;
			// Custom Size takes the next index after the screen sizes.
			PageTypes.T dict = new PageTypes.T(mList.size(), key);
			dict.width(1024);
			dict.height(768);

			if (customStr.equalsIgnoreCase(key)) {
				key = customStr;
			}
			String text = serverResourcrFactory.getMessage(prefix + key.replaceAll(" ", "&&").trim());
			if (!text.startsWith("?")) {
				dict.setDisName(text);
			} else {
				dict.setDisName(key);
			}
			mList.add(dict);
		} catch (Exception e) {
			Logger.logW(new WRException(1, e));
		} finally {
			sizeSet.clear();
		}
		result.put("webPageTypes", JSONArray.listToJSONArray(mList));

		List prtTypes = PageTypes.getAllPrintPageTypes();
		int typeCount = prtTypes.size();
		for (int i = 0; i < typeCount; i++) {
			key = ((PageTypes.Type) prtTypes.get(i)).strType();
			// A print type named Custom Size in any letter case gets that fixed name, and its key
			// is normalized to the same spelling before the lookup. Other types keep their names
			// when no message exists.
			if (key.equalsIgnoreCase(customStr)) {
				((PageTypes.Type) prtTypes.get(i)).setDisName(customStr);
			}
			if (customStr.equalsIgnoreCase(key)) {
				key = customStr;
			}
			String text = serverResourcrFactory.getMessage(prefix + key.replaceAll(" ", "&&").trim());
			if (!text.startsWith("?")) {
				((PageTypes.Type) prtTypes.get(i)).setDisName(text);
			}
		}

		result.put("prtPageTypes", JSONArray.listToJSONArray(prtTypes));
		return result;
	}

	/**
	 * Lists the server's printers with their media tray names; every printer needs an entry in the
	 * media tray table.
	 */
	public static List getPrinters() {
		JRRptServer server = ServiceContext.getInstance().getJRRptServer();
		Hashtable mediaTrayInfos = server.getMediaTray();
		List printerInfos = new ArrayList();
		PrinterInfoImpl pInfoImpl;
		for (String printerName : (Vector<String>) server.getPrinters()) {
			pInfoImpl = new PrinterInfoImpl(printerName);
			Vector mediaTrays = (Vector) mediaTrayInfos.get(printerName);
			int length = mediaTrays.size();
			String mediaNames[] = new String[length];
			for (int i = 0; i < length; i++) {
				mediaNames[i] = (String) mediaTrays.get(i);
			}
			pInfoImpl.setMediaTrayNames(mediaNames);
			printerInfos.add(pInfoImpl);
		}
		return printerInfos;
	}

	/**
	 * Built once under the class lock: Default first, then every font name collected at class
	 * load. Later calls return the same list.
	 */
	public static List getSupportedFontNames() {
		synchronized (ResourceKit.class) {
			if (ResourceKit.supportedFonts == null) {
				ResourceKit.supportedFonts = new ArrayList();
				ResourceKit.supportedFonts.add(new FontName("Default"));
				for (Object o : ResourceKit.fontNames) {
					String fn = (String) o;
					ResourceKit.supportedFonts.add(new FontName(fn));
				}
			}
		}
		return ResourceKit.supportedFonts;
	}

	/**
	 * Returns the shared list of names that carried a leading * in the font set, stored without
	 * the marker.
	 */
	public static List getTTFonts() {
		return ResourceKit.ttFontNames;
	}

	/**
	 * Collects export dialog data: every format type keyed by name under premap, the default
	 * attributes of seven formats under attributes, and a PDF export def.
	 */
	public static ResultObject getExportDialogObject(String userId) {
		ResultObjectImpl result = new ResultObjectImpl();
		Map premap = null;
		Map attributes = null;
		ExportDef exportDef = null;
		final JRRptServer server = ServiceContext.getInstance().getJRRptServer();
		final UserPreferenceManager upm = server.getUserPreferenceManager();
		Properties preference = upm.getUserPreference(userId);
		premap = new HashMap();
		attributes = new HashMap();
		// Each of the seven formats' default attributes object is passed to mergeServerSetting
		// with the user's preferences. The same objects are then put under attributes and used for
		// the PDF def.
		FormatTypes.mergeServerSetting(FormatTypes.PDF.intType(), preference, FormatTypes.PDF.getDefaultAttributes());
		FormatTypes.mergeServerSetting(FormatTypes.HTML.intType(), preference, FormatTypes.HTML.getDefaultAttributes());
		FormatTypes.mergeServerSetting(FormatTypes.EXCEL.intType(), preference, FormatTypes.EXCEL.getDefaultAttributes());
		FormatTypes.mergeServerSetting(FormatTypes.TEXT.intType(), preference, FormatTypes.TEXT.getDefaultAttributes());
		FormatTypes.mergeServerSetting(FormatTypes.RTF.intType(), preference, FormatTypes.RTF.getDefaultAttributes());
		FormatTypes.mergeServerSetting(FormatTypes.XML.intType(), preference, FormatTypes.XML.getDefaultAttributes());
		FormatTypes.mergeServerSetting(FormatTypes.PS.intType(), preference, FormatTypes.PS.getDefaultAttributes());

		List list = FormatTypes.getAllFormats();
		FormatTypes.Type dict;
		for (final Object aList : list) {
			dict = (FormatTypes.Type) aList;
			premap.put(dict.strType(), dict);
		}
		result.put("premap", premap);

		attributes.put(FormatTypes.PDF.strType(), FormatTypes.PDF.getDefaultAttributes());
		attributes.put(FormatTypes.HTML.strType(), FormatTypes.HTML.getDefaultAttributes());
		attributes.put(FormatTypes.EXCEL.strType(), FormatTypes.EXCEL.getDefaultAttributes());
		attributes.put(FormatTypes.TEXT.strType(), FormatTypes.TEXT.getDefaultAttributes());
		attributes.put(FormatTypes.RTF.strType(), FormatTypes.RTF.getDefaultAttributes());
		attributes.put(FormatTypes.XML.strType(), FormatTypes.XML.getDefaultAttributes());
		attributes.put(FormatTypes.PS.strType(), FormatTypes.PS.getDefaultAttributes());
		result.put("attributes", attributes);
		exportDef = new ExportDef(FormatTypes.PDF.intType());
		exportDef.setAttributes(FormatTypes.PDF.getDefaultAttributes());
		result.put("exportdef", exportDef);

		return result;
	}

	/**
	 * Preserver instances by key, filled from preserver.properties, whose entries map a key to a
	 * class name.
	 */
	private static HashMap preservers = new HashMap();

	/**
	 * Maps save suffixes to preserver keys. A suffix whose preserver class failed to load finds
	 * nothing in preservers, and saveAs then fails with 524293.
	 */
	private static HashMap preserverNames = new HashMap();
	static {
		// Each class is created with its no-argument constructor; classes that can't be found or
		// created are skipped so the rest still load.
		JProperties prop = Tools.getProperties("preserver.properties");

		String key;
		String prn;
		for (Iterator iterator = prop.keySet().iterator(); iterator.hasNext();) {
			key = (String) iterator.next();
			prn = prop.getProperty(key);
			Preserver dc = null;
			try {
				dc = (Preserver) Class.forName(prn).newInstance();
				preservers.put(key, dc);
			} catch (ClassNotFoundException e) {
				// skip preservers that can not be created
			} catch (InstantiationException e) {
				// skip preservers that can not be created
			} catch (IllegalAccessException e) {
				// skip preservers that can not be created
			}
		}// end for

		preserverNames.put(CLS, "pagereport.preserver");
		preserverNames.put(CLX, "pagereport.preserver");
		preserverNames.put(RPT, "pagereport.preserver");
		preserverNames.put(CLSXML, "pagereport.preserver");
		preserverNames.put(LC, "component.preserver");
		preserverNames.put(DSH, "dashboard.preserver");
		preserverNames.put(VA, "vcomp.preserver");
	}

	/**
	 * These fields are declared before the static block that fills them, because field
	 * initializers and static blocks run in text order.
	 */
	private static String wildcard = "*";
	private static List fontNames = new ArrayList();
	private static List ttFontNames = new ArrayList();

	static {
		String[] allFontNames = FontSets.getAllFonts();
		String fontName;
		int wlen = wildcard.length();
		for (String string : allFontNames) {
			fontName = string;
			// Full-width characters are converted to normal-width ones before the * test, and a
			// marked name is stored without the marker in both lists.
			fontName = StringUtil.SBC2DBC(fontName);
			if (fontName.startsWith(wildcard)) {
				fontName = fontName.substring(wlen);
				ttFontNames.add(fontName);
			}
			fontNames.add(fontName);
		}// end for
	}

	/**
	 * Stays null until getSupportedFontNames fills it.
	 */
	private static List supportedFonts;
	
}
