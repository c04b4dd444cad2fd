package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.DContainerInfoImpl;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.SheetInfo;
import com.mirevo.web.beans.SheetInfoImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.DataSourceInfo;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.RefreshObject;
import com.mirevo.web.modules.component.service.util.ReportConverterTool;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ReportsWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.Referable;
import com.mirevo.web.util.Relation;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.concurrent.Critical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.RuntimeColMapPool;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;

/**
 * Title: WebReport
 * This class hold the book report's internal and external
 * information, it also provide point to its internal data.
 * It's internal process is not reentrant.
 */
public final class WebReport implements Manageable, Referable, Discardable {
	/** Lock object */
	private byte[] lock = new byte[0];
	/** Referece count */
	private int refCount;
	/** Opened sheet names */
	private String[] openSheets;
	/** Version in memory of current report sets */
	private int memoryVersion;
	/** Book tree description */
	private ReportInfoImpl reportInfo;
	/** Catalog wrapper used for Book */
	private CatalogWrapper catalogWrapper;
	/** Reports wrapper used for Book */
	private ReportsWrapper reportsWrapper;
	/** Web-side report set(tree style) */
	private WebRptObject webRptSet;
	/** Catalog attributes */
	private PrincipalAttributes catAttrs;
	/** Internal map for quickly find out object in the report set */
	private Map instanceMap = new HashMap();
	/** Map will be used to keep formula queue */
	private Map formulaMap = new HashMap();
	/** Cat root vf path name */
	private String catVF = null;
	/** NLS Parameters for book */
	private NLSApplyParam nls;
	/** refresh objects */
	private Map refreshMap = null;
	/** Runtime column map pool of the current sheet */
	private RuntimeColMapPool runtimeColMapPool = null;
	/** Link book relation table */
	private RelationTable relationTable = null;

	/**
	 * Constructor
	 *
	 * @param reportInfo ReportInfo
	 */
	public WebReport(ReportInfoImpl reportInfo) {
		this.reportInfo = reportInfo;
		// Both wrappers are detached from the report info here, so this object owns them from now
		// on and frees them in destroy().
		this.catalogWrapper = (CatalogWrapper) reportInfo
				.rmvAttachedObject("catWrap");
		this.reportsWrapper = (ReportsWrapper) reportInfo
				.rmvAttachedObject("rptWrap");

		// The catalog is registered under the owner's organization name; destroy() unregisters it
		// with the same key, ID and organization name, so these three must stay consistent.
		this.catalogWrapper.regID = ResourceKit.registerCatalog(
			this.catalogWrapper.rkey,
			this.catalogWrapper.catalog,
			reportInfo.getOwner().getOrgName());
		this.catAttrs = new PrincipalAttributes(this.catalogWrapper.catalog);
		this.catAttrs.setDiskPath(reportInfo.getCatalogResourceDef().getRealPath());
		this.catAttrs.setServerPath(reportInfo.getCatalogResourceDef().getPath());

		this.refCount = 0;
		this.memoryVersion = 0;

		// This must run after reportInfo is assigned, because it reads and detaches the refresh
		// objects from it.
		initRefreshObjects();
		relationTable = new RelationTable();

	}

	/**
	 * Get the report ID
	 *
	 * @return The Report ID
	 */
	@Override
	public ID getID() {
		return this.reportInfo.getReportID();
	}

	/**
	 * This internal method is for build instance map so as to get a instance
	 * object by it's name, it's recursive function and is not in safe thread do
	 * this outside
	 *
	 * @param instanceMap Map
	 * @param oneElement WebRptObject
	 */
	private void fillInstanceMap(Map instanceMap, WebRptObject oneElement) {
		// Instance names are map keys. If two objects share a name, the one visited later in this
		// depth-first walk replaces the earlier one. Callers must clear both maps first.
		String elemName = oneElement.getInstanceName();
		instanceMap.put(elemName, oneElement);
		 /**
		  * have a formula queue so put it into the formula map
		  */
		List flaFomula = oneElement.getFormulaQueue();
		if ((null != flaFomula) && (flaFomula.size() > 0)) {
			// Only non-empty formula queues are kept, so a missing key means there is no formula
			// work for that object.
			this.formulaMap.put(elemName, flaFomula);
		}

		List lstChildren = oneElement.getChildren();
		if (null == lstChildren) {
			return;
		}

		int length = lstChildren.size();
		for (int i = 0; i < length; i++) {
			fillInstanceMap(instanceMap, (WebRptObject) lstChildren.get(i));
		}
	}

	/**
	 * Get the JetRptSet
	 *
	 * @return JetRptSet
	 */
	public JetRptReportSet getJetRptSet() {
		return this.reportsWrapper.rptset;
	}

	/**
	 * Get the report set key
	 *
	 * @return ID
	 */
	public ID getReportRKey() {
		return this.reportsWrapper.rkey;
	}

	/**
	 * Get the report set directly info
	 *
	 * @return RptSetDirectInfo
	 */
	public RptSetDirectInfo getRptSetDirectInfo() {
		return this.reportsWrapper.rptinfo1;
	}

	/**
	 * Get the catalog resource key
	 *
	 * @return CatalogKey
	 */
	public CatalogKey getCatalogRKey() {
		return this.catalogWrapper.rkey;
	}

	/**
	 * Get the catalog
	 *
	 * @return JetUUniverse
	 */
	public JetUUniverse getCatalog() {
		return this.catalogWrapper.catalog;
	}

	/**
	 * Get the registered catalog ID
	 *
	 * @return CatalogKey
	 */
	public CatalogKey getCatalogID() {
		return this.catalogWrapper.regID;
	}

	/**
	 * Get the lock of this object, all preCommand should sync on this lock
	 *
	 * @return Object
	 */
	public byte[] getLock() {
		return this.lock;
	}

	/**
	 * Synchronization the web report. It used when rptset is changed
	 */
	public void syncWebRptSet() {
		synchronized (this.lock) {
			long startTime = System.currentTimeMillis();
			if (null != this.webRptSet) {
				// The old tree is destroyed before a new one is built, so this object never holds
				// two trees at once.
				this.webRptSet.destroy();
				this.webRptSet = null;
			}
			JetRptReport curRpt = this.reportsWrapper.rptset.getCurReport();
			JetUUniverse catalog = getCatalog();
			this.webRptSet = ReportConverterTool.convertJetRpt2WebRptV2(this.reportsWrapper.rptset, null, curRpt, catalog,
				this.nls, this);
			// The web tree carries the catalog path and the owner's locale as plain entries. Both
			// are read again on every sync, so setCatVF takes effect on the next rebuild.
			this.webRptSet.put("catVF", this.catVF);
			this.webRptSet.put("usrLocale", this.reportInfo.getOwner().getLocale());
			// Both maps are rebuilt from the new tree under the lock. Entries left from the old
			// tree would point at destroyed objects.
			this.instanceMap.clear();
			this.formulaMap.clear();
			fillInstanceMap(this.instanceMap, this.webRptSet);

			long cost = System.currentTimeMillis() - startTime;
			Logger.logT("Syn WebReport cost " + cost);
		}
	}

	/**
	 * Update the reportInfo, when need reload the reportInfo, this method
	 * should be called
	 *
	 * @param rptEngine ReportEngine
	 * @exception WRException error to create report info
	 */
	public void updateReportInfo(AbStructuredEngine rptEngine)
		throws WRException {
		updateReportInfo(rptEngine, false);
	}

	/**
	 * Update the report information
	 *
	 * @param rptEngine ReportEngine
	 * @param reuseSheetInfoInfos Whether the sheet info infos is reusable
	 * @exception WRException error to update report info
	 */
	public void updateReportInfo(AbStructuredEngine rptEngine,
		boolean reuseSheetInfoInfos) throws WRException {
		JetUUniverse catalog = this.catalogWrapper.catalog;
		RptSetDirectInfo rptSetInfo1 = this.reportsWrapper.rptinfo1;
		synchronized (this.lock) {
			long startTime = System.currentTimeMillis();
			//Update the memory version
			this.memoryVersion++;
			if (null != rptEngine) {
				this.reportInfo.setCanUndo(rptEngine.canUndo());
				this.reportInfo.setCanRedo(rptEngine.canRedo());
				/***********************************************
				 * Browse in interactive
				 ***********************************************/
				this.reportInfo.setCanForward(rptEngine.canForward(1));
				this.reportInfo.setCanBckward(rptEngine.canBckward(1));
				this.reportInfo.setCanBackwardBIn(rptEngine.canBckward(2));
				this.reportInfo.setCanForwardBIn(rptEngine.canForward(2));

				// Update Data Container critical
				updateDCCritical(rptEngine);
			}

			UserInfo user = this.reportInfo.getOwner();
			if (null != this.nls) {
				NLSKit.setNLSApplyParam(this.nls);
			}
			String reportName = this.reportInfo.getReportName();
			String[] rptNames = this.reportsWrapper.rptinfo1.getReportNames();
			List newSheets = new ArrayList();
			Map sheetCriticals;
			for (int i = 0, len = rptNames.length; i < len; i++) {
				sheetCriticals = null;
				if (null != rptEngine) {
					sheetCriticals = rptEngine.getComponentExpressions(rptNames[i]);
				}
				JetRptReport oneRpt = getJetRptSet().getReport(rptNames[i]);
				SheetInfoImpl sInfo = null;
				// The reuse path updates the existing sheet infos in place. The report info must
				// already hold a sheet info for every report name.
				if (reuseSheetInfoInfos) {
					sInfo = (SheetInfoImpl)
						this.reportInfo.getSheetInfo(rptNames[i]);
					for (DContainerInfo dInfo : (Collection<DContainerInfo>) sInfo.getDataContainerInfos()) {
						DataKit.updateDataContainerInfo((DContainerInfoImpl) dInfo, catalog,
							getJetRptSet(), user, sheetCriticals);
					}
				} else {
					sInfo = ResourceKit.createSheetInfo(catalog, rptSetInfo1,
						reportName, rptNames[i], user, sheetCriticals);
				}

				// LCEngineImpl sheets skip page size and parameter rebuilding.
				if (null != rptEngine && !(rptEngine instanceof LCEngineImpl)) {
					sInfo.setPageSizeInfo(TemplateKit.buildPageDef(oneRpt, null));
					// Without a jet engine, an empty filter map still triggers parameter info
					// creation. A null filter map leaves the existing parameter infos as they are.
					Map filters = (null == rptEngine.getJetEngine()) ?
						new HashMap()
						: rptEngine.getJetEngine().getBrowseFilters(rptNames[i]);
					if (filters != null) {
						sInfo.setParameterInfos(
							rptEngine.getParameterEngine().getReportParamInfos(catalog,
								getJetRptSet(), rptNames[i], filters));
					}

					NLSKit.applyParameterNLS(sInfo.getParameterInfos(), this.nls);
				}

				newSheets.add(sInfo);
			}

			// The lock order is this.lock first, then reportInfo. Other code that takes both locks
			// must use the same order.
			synchronized (this.reportInfo) {
				// When sheet infos are reused, the sheet list and available resources are left
				// alone. Only the column map pool, body data container info, link path and report
				// set id are refreshed.
				if (!reuseSheetInfoInfos) {
					updateDynamicResource();

					this.reportInfo.clearSheetInfos();
					for (SheetInfoImpl sInfo : (List<SheetInfoImpl>) newSheets) {
						String sheetName = sInfo.getSheetName();
						this.reportInfo.addSheetInfo(sInfo);
						// A sheet whose status equals 3 becomes current. If several match, the
						// last one wins. If none match, the previous current sheet name stays.
						if (sInfo.getStatus() == 3) {
							this.reportInfo.setCurrentSheetName(sheetName);
						}
						this.reportInfo.setLastModify(System.currentTimeMillis());
					}
				}

				// This is read after the sheet list is rebuilt, so the pool belongs to the current
				// sheet chosen above.
				String curSheet = getCurrentReportSheet();
				setRuntimeColMapPool(((rptEngine.getJetEngine().getRptSetFullInfo()
					.getReportFullInfo(curSheet)).getRuntimeColMapPool()));

				this.reportInfo.setRptBodyDCInfo(DataKit.getReportBodyDCInfo(this,
					user, rptEngine.getJetEngine()));

				updateLinkPath(rptEngine.getNLSEngine());
				this.reportInfo.setRptsetId(rptEngine.getRptSetId());
			}
			long cost = System.currentTimeMillis() - startTime;
			Logger.logT("Update Report info cost " + cost);
		}
	}

	/**
	 * Update the dynamic resource
	 */
	public void updateDynamicResource() {
		if (null != this.nls) {
			NLSKit.setNLSApplyParam(this.nls);
		}

		JNode reportRes = DataKit.getReportResource(this.catalogWrapper.catalog,
			this.reportsWrapper.rptset.getCurReport(), 2,
			this.reportInfo.getOwner());
		this.reportInfo.setAvailableResource(reportRes);
	}

	/**
	 * This method will be call by updateReportInfo to update the link book path
	 *
	 * @param nlsEngine the nls engine for translate text
	 */
	public void updateLinkPath(NLSEngineImpl nlsEngine) {
		// The table is null only after destroy() has dropped it, and then the link path is left
		// unchanged.
		if (this.relationTable != null) {
			List linkPaths = new LinkedList();
			Relation relation;
			Properties tmpProp;
			KVMapDef kVMapDef;
			for (Iterator iter = relationTable.getAllRelations().iterator();
					 iter.hasNext();) {
				relation = (Relation) iter.next();
				tmpProp = relation.values();

				kVMapDef = new KVMapDef();
				// Each entry takes its id from the relation's right side. The report set name is
				// translated, while reportName is copied as stored.
				kVMapDef.put("rptsetid", relation.right().toString());
				kVMapDef.put("rptsetName",
					NLSKit.transText4RptLocale(10,
						(String) tmpProp.get("rptsetName"), nlsEngine));
				kVMapDef.put("reportName", tmpProp.get("reportName"));

				linkPaths.add(kVMapDef);
			}

			this.reportInfo.setLinkPath(linkPaths);
		}
	}

	/**
	 * Keep a Critical for each data container of the current sheet and drop
	 * the others
	 *
	 * @param rptEngine AbStructuredEngine
	 */
	public void updateDCCritical(AbStructuredEngine rptEngine) {
		// The engine's map is edited in place, so existing Critical objects for surviving
		// containers keep their identity.
		Map dcCriticals = rptEngine.getDCCriticals();
		List dcNames = (List) DataKit.getAllDataContainerNames(
			rptEngine.getJetEngine().getRptSetDirectInfo(), rptEngine.getCurrentReportSheet());
		Iterator it = dcCriticals.keySet().iterator();
		while (it.hasNext()) {
			if (!dcNames.contains(it.next())) {
				// Removal goes through the iterator. Calling remove on the map during the loop
				// would throw ConcurrentModificationException.
				it.remove();
			}
		}

		for (String dcName : (List<String>) dcNames) {
			if (dcCriticals.get(dcName) == null) {
				dcCriticals.put(dcName, new Critical());
			}
		}
	}

	/**
	 * Parse jet report set
	 *
	 * @exception WRException error when create report set directive info
	 */
	public void parseJetRptReportSet() throws WRException {
		this.reportsWrapper.rptinfo1 = TemplateKit.getRptSetDirectInfo(this.reportsWrapper.rptset,
			getReportInfo().getReportsResourceDef());
	}

	/**
	 * Return the web side report object
	 *
	 * @return WebRptSet
	 */
	public WebRptObject getWebRptSet() {
		// The tree is built lazily on first access. syncWebRptSet takes the same lock again, which
		// Java monitors allow.
		synchronized (this.lock) {
			if (null == this.webRptSet) {
				syncWebRptSet();
			}

			return this.webRptSet;
		}
	}

	/**
	 * The interface for change name to web report object(any object in report)
	 *
	 * @param name object name in the report
	 * @return WebRptObject
	 */
	public WebRptObject nameToWebRptObject(String name) {
		// This is not synchronized. It returns null for unknown names and before the first sync.
		return (WebRptObject) this.instanceMap.get(name);
	}

	/**
	 * Get the instance map
	 *
	 * @return Map
	 */
	public Map getInstanceMap() {
		return this.instanceMap;
	}

	/**
	 * Get the formula map
	 *
	 * @return Map
	 */
	public Map getFormulaMap() {
		return this.formulaMap;
	}

	/**
	 * Management refCount++
	 */
	@Override
	public void addRef() {
		// The reference count is guarded by this object's monitor, not by lock.
		synchronized (this) {
			this.refCount++;
		}
	}

	/**
	 * Management refCount--
	 */
	@Override
	public void release() {
		synchronized (this) {
			this.refCount--;
		}
	}

	/**
	 * Get the number of reference for current object
	 *
	 * @return int
	 */
	@Override
	public int count() {
		synchronized (this) {
			return this.refCount;
		}
	}

	/**
	 * Get the report description information
	 *
	 * @return ReportInfoImpl
	 */
	public ReportInfoImpl getReportInfo() {
		return this.reportInfo;
	}

	/**
	 * Get the opened sheet count
	 *
	 * @return count
	 */
	public int getOpenedSheetCount() {
		int cnt = 0;
		for (SheetInfo sInfo : (Collection<SheetInfo>) this.reportInfo.getSheetInfos()) {
			// Bit 1 marks an opened sheet. For example, status 3 & 1 = 1, so the current sheet
			// counts as opened.
			if ((sInfo.getStatus() & 1) != 0) {
				cnt++;
			}
		}

		return cnt;
	}

	/**
	 * Get the current report name
	 *
	 * @return String
	 */
	public String getCurrentReportSheet() {
		// After destroy() clears reportInfo, this returns the string "null" rather than a null
		// reference.
		return (this.reportInfo == null) ? "null" : this.reportInfo.getCurrentSheetName();
	}

	/**
	 * Get current report set memory version
	 *
	 * @return rptSet version
	 */
	public int getMemoryVersion() {
		return this.memoryVersion;
	}

	/**
	 * Get the sheet names which is open now
	 *
	 * @return String[]
	 */
	public String[] getOpenSheets() {
		return this.openSheets;
	}

	/**
	 * Set the opened sheet names
	 *
	 * @param sheets String[]
	 */
	public void setOpenSheets(String[] sheets) {
		this.openSheets = sheets;
	}

	/**
	 * Destroy the book report resource
	 */
	@Override
	public void destroy() {
		// Nothing is freed while any reference is held. Only a count of zero or below releases the
		// resources.
		if (this.refCount <= 0) {
			if (null != this.webRptSet) {
				this.webRptSet.destroy();
				this.webRptSet = null;
			}
			// Release order is the web tree, then the report set and its directive info, then the
			// catalog. The catalog is unregistered before it is freed.
			this.reportsWrapper.rptset.free();
			this.reportsWrapper.rptset.clearMem();
			this.reportsWrapper.rptinfo1.clearMem();
			this.reportsWrapper.rptinfo1 = null;
			this.reportsWrapper = null;
			ResourceKit.unregisterCatalog(this.catalogWrapper.rkey,
				this.catalogWrapper.regID, this.reportInfo.getOwner().getOrgName());
			this.catalogWrapper.catalog.free();
			this.catalogWrapper.catalog = null;
			this.catalogWrapper = null;
			this.catAttrs = null;

			this.reportInfo.destroy();
			this.reportInfo = null;

			this.runtimeColMapPool = null;

			// A relation table that still holds relations is kept, so linked books can still reach
			// it.
			if (relationTable.size() == 0) {
				this.relationTable.destroy();
				this.relationTable = null;
			}
		}
	}

	/**
	 * Add the catalog file path name
	 *
	 * @param vf String
	 */
	public void setCatVF(String vf) {
		this.catVF = vf;
	}

	/**
	 * Get catalog level path
	 *
	 * @return String Catalog Level path
	 */
	public String getCatLevelPath() {
		return this.reportInfo.getCatLevelPath();
	}

	/**
	 * Get the report level path
	 *
	 * @return String Report file level path
	 */
	public String getRptLevelPath() {
		return this.reportInfo.getRptLevelPath();
	}

	/**
	 * Get the NLS Info
	 *
	 * @return NLSApplyParam
	 */
	public NLSApplyParam getNLS() {
		return this.nls;
	}

	/**
	 * Set the nls information
	 *
	 * @param nls NLSApplyParam
	 */
	public void setNLS(NLSApplyParam nls) {
		this.nls = nls;
	}

	/**
	 * Get the refresh object map
	 *
	 * @return Map DataSourceInfo-->refreshObject
	 */
	public Map getRefreshMap() {
		return this.refreshMap;
	}

	/**
	 * Update the refresh abjects information
	 */
	private void initRefreshObjects() {
		// The refresh map is detached like the wrappers. The report info gets one refresh-object
		// info per data source, in key set order.
		this.refreshMap = (Map) this.reportInfo.rmvAttachedObject("refreshObjs");
		if (null != this.refreshMap) {
			List refreshObjs = new ArrayList();

			Set keys = this.refreshMap.keySet();
			for (DataSourceInfo dsi : (Set<DataSourceInfo>) keys) {
				refreshObjs.add(((RefreshObject) this.refreshMap.get(dsi)).getRefreshObjectInfo());
			}
			this.reportInfo.setRefreshObjectInfo(refreshObjs);
		}
	}

	/**
	 * get RuntimeColMapPool
	 *
	 * @return RuntimeColMapPool
	 */
	public RuntimeColMapPool getRuntimeColMapPool() {
		return this.runtimeColMapPool;
	}

	/**
	 * Set RuntimeColMapPool
	 *
	 * @param pool RuntimeColMapPool
	 */
	public void setRuntimeColMapPool(RuntimeColMapPool pool) {
		this.runtimeColMapPool = pool;
	}

	/**
	 * Get the catalog attributes
	 *
	 * @return PrincipalAttributes
	 */
	public PrincipalAttributes getCatAttrs() {
		return this.catAttrs;
	}

	/**
	 * Set the Catalog attributes
	 *
	 * @param catAttrs PrincipalAttributes
	 */
	public void setCatAttrs(PrincipalAttributes catAttrs) {
		this.catAttrs = catAttrs;
	}

	public RelationTable getRelationTable() {
		return relationTable;
	}

	public void setRelationTable(RelationTable relationTable) {
		this.relationTable = relationTable;
	}

}
