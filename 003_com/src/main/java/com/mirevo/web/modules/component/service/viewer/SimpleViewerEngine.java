/*
 * Builds one report engine for each printable report component listed in an export definition and
 * runs it. The resulting communicators are then rendered as a single HTML preview page, an
 * exported file in one of several formats, or a print job. preview, export and print each call
 * prepare first, which fills the cached lists of engines, communicators, names, ids and error
 * listeners. Those lists are reused across calls until needReRun asks for a rerun or clear/destroy
 * drops them. An error listener attached to each engine gathers engine errors, which exportFile
 * checks after writing.
 */
package com.mirevo.web.modules.component.service.viewer;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JDLog;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshViewerDef;
import com.mirevo.web.beans.ExportDCInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.PreviewPageResult;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.bean.XmlParameter;
import jet.datastream.DSPage;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.ExportEngine;
import jet.export.ExportEngineForViewer;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.export.xml.ExportToXML;
import jet.formula.ParamDesc;
import jet.report.JetRptReportBody;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.CreateObjectService;
import jet.reportLogic.service.IActionEnvParameter;
import jet.reportLogic.service.InsertObjectService;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.pub.JROAttributes;
import jet.rptservice.pub.PrincipalAttributes;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;

public class SimpleViewerEngine extends ViewerEngine {
	/**
	 * Null means nothing is prepared yet; prepare uses that as its signal to build every list
	 * below.
	 */
	private List engines = null;
	/**
	 * Kept index-aligned with engines, lcNames and errorListeners, because prepare adds to all
	 * four in the same step.
	 */
	private List communicators = null;
	private List lcNames;
	private List lcIds;
	/**
	 * One listener per engine, at the same index as its communicator, so exportFile can pair them.
	 */
	private List errorListeners;

	public SimpleViewerEngine(LCSetEngineImpl env) {
		super(env);
	}

	public ActionResult preview(DshViewerDef viewerDef, ExportDef exportDef, List dataInfos, int curPageNum,
			String outputDir) {
		// May reuse communicators from an earlier call instead of running the reports again.
		prepare(viewerDef, exportDef, dataInfos, outputDir);
		int actualTotalPageNum = 0;
		// -1 asks for the last page; MAX_VALUE is clamped down to the real total further on.
		if (curPageNum == -1)
			curPageNum = Integer.MAX_VALUE;

		if (communicators.size() == 0) {
			return new ActionResultImpl(new WRException(589827));
		}

		// Keys are global 1-based page numbers across all communicators in list order. For
		// example, communicators with 3 and 2 pages give keys 1 to 5, and key 4 maps to the second
		// communicator's sub-page 1.
		Map<Integer, PageEnumeration> pages = new HashMap<>();
		for (Iterator it = communicators.iterator(); it.hasNext();) {
			JCommunicator jc = (JCommunicator) it.next();
			int num = jc.getPhysicalTotalPageNum();
			for (int i = 1; i <= num; i++) {
				actualTotalPageNum++;
				PageEnumeration pe = new PageEnumeration(jc, i, actualTotalPageNum);
				pages.put(actualTotalPageNum, pe);
			}
		}

		// Any request past the end, including the -1 case, is shown as the final page.
		if (curPageNum > actualTotalPageNum)
			curPageNum = actualTotalPageNum;
		PageEnumeration pageInfo = pages.get(curPageNum);
		JCommunicator jc = pageInfo.getJC();
		DSPage dsPage = pageInfo.getDSPage();
		HtmlParameter hp = buildPreviewHTMLParams(exportDef);

		// The page number names the output file, for example 4.html inside outputDir.
		String fileName = curPageNum + ".html";
		String outputFileName = outputDir + File.separator + fileName;
		try {
			ExportAuxInfo auxInfo;
			auxInfo = new ExportAuxInfo(
					ResourceKit.getResourceStoreByUser(this.env.getUserInfo().getUserID()).getDiskStore());
			// Every engine's listener is passed, not just the one belonging to this page's
			// communicator.
			ExportEngineForViewer.exportDSPagetoFile(jc, outputFileName, hp, dsPage,
					(EngineErrorListener[]) this.errorListeners.toArray(new WEngineErrorListenerImpl[this.errorListeners
							.size()]),
					auxInfo);
		} catch (ExpException e) {
			// An export failure and an engine stop map to different error codes.
			throw new WRException(655363, e);
		} catch (JRStopEngineException e) {
			throw new WRException(327682, e);
		}
		ActionResultImpl result = new ActionResultImpl();
		PreviewPageResult ppReult = new PreviewPageResult();
		ppReult.setFileName(fileName);
		ppReult.setFinished(true);
		ppReult.setCurPageNum(curPageNum);
		ppReult.setTotalPageNum(actualTotalPageNum);
		result.setResultObject(ppReult);
		return result;
	}

	public ActionResult export(DshViewerDef viewerDef, ExportDef exportDef, List dataInfos, String outputDir) {
		prepare(viewerDef, exportDef, dataInfos, outputDir);
		if (communicators.size() == 0) {
			return new ActionResultImpl(new WRException(589827));
		}
		// Only reached when prepare produced at least one communicator, so exportFile can rely on
		// index 0 existing.
		return exportFile(exportDef, outputDir);
	}

	private void prepare(DshViewerDef viewerDef, ExportDef exportDef, List dataInfos, String outputDir) {
		// A requested rerun drops the cached engines so the block below rebuilds them.
		if ((needReRun(viewerDef)) && (this.engines != null)) {
			clear();
		}

		if (this.engines == null) {
			this.engines = new ArrayList();
			this.communicators = new ArrayList();

			JSONArray lolist = exportDef.getLcList();
			// A null lcList gives zero engines, which preview and export report as an error
			// result.
			int lcSize = lolist == null ? 0 : lolist.length();
			// lcIds gets one entry per lcList item, while lcNames, engines, errorListeners and
			// communicators only get entries for items that have an engine, are not embedded and
			// can print. So lcIds can be longer than the communicator list.
			this.lcIds = new ArrayList();
			this.lcNames = new ArrayList();
			for (int i = 0; i < lcSize; i++) {
				JSONObject lc = lolist.optJSONObject(i);
				this.lcIds.add(lc.optString("lcid"));
			}
			this.errorListeners = new ArrayList();
			// Splits the chart data infos by component id so each engine only receives its own
			// entries.
			Map dcInfoMap = groupByLcid(dataInfos);
			try {
			for (int i = 0; i < lcSize; i++) {
				JSONObject lcObj = lolist.optJSONObject(i);
				String lcid = lcObj.optString("lcid");
				// Components with no engine are skipped silently, as are embedded ones and those
				// that cannot print.
				LCEngineImpl lce = env.getLCEngine(lcid);
				if (lce != null) {
					ReportInfoImpl imp = lce.getWebReport().getReportInfo();
					if (!imp.isEmbededVCT()) {
						if (imp.canPrint()) {
							JREngine engine = buildEngine(lce, viewerDef.getPageDef(), exportDef);
							WEngineErrorListenerImpl errorListener = new WEngineErrorListenerImpl();
							// The listener is registered before the report runs, so errors raised
							// during runReport are captured too.
							engine.addEngineListener(errorListener);
							this.engines.add(engine);
							this.errorListeners.add(errorListener);
							List dcInfos = (List) dcInfoMap.get(lcid);
							JCommunicator communicator = runAndGetCommunicator(engine, dcInfos);
							this.communicators.add(communicator);
							this.lcNames.add(lcObj.optString("lcname"));
						} else {
							JDLog.trace(4,
									imp.getReportsResourceDef().getFullPath() + " has no PrintPageSetting!");
						}
					}
				}
			}
			} catch (RuntimeException e) {
				// Exits any engines already built and resets every list, so the next call starts
				// fresh instead of finding half-built lists.
				clear();
				throw e;
			}
		}
	}

	private JREngine buildEngine(LCEngineImpl lce, PageDef pageDef, ExportDef exportDef) throws WRException {
		WebReport webReport = lce.getWebReport();
		// Works on a clone, so the inserted title label and the page-size change alter only this
		// run's copy and not the set held by the web report.
		JetRptReportSet jetRptSet = TemplateKit.cloneJetRptReportSet(webReport.getJetRptSet());
		JetUUniverse catalog = webReport.getCatalog();
		IRuntimeQueryInfoProvider runtimeQueryInfoProvider = lce.getRuntimeQueryInfoProvider();

		// The title must be in the report body before the engine bean is created from the set.
		addLcTitle(lce, exportDef, jetRptSet);

		JREngine engine = ExportKit.getEngineBean(jetRptSet, catalog, runtimeQueryInfoProvider);

		// Applies the viewer's page definition to the cloned current report.
		TemplateKit.changePageSize(catalog, jetRptSet.getCurReport(), pageDef);
		CatalogKey catalogID = webReport.getCatalogID();
		PrincipalAttributes catAttrs = lce.getWebReport().getCatAttrs();
		// dataService and env are inherited fields; destroy nulls both.
		engine.setDataService(catalogID, catalog, this.dataService);
		engine.setUnvAttributes(catAttrs.getAttributes());
		ResourceDef rd = lce.getReportInfo().getReportsResourceDef();
		JROAttributes jroAttribute = new JROAttributes();
		jroAttribute.setDiskPath(rd.getRealPath());
		jroAttribute.setServerPath(rd.getPath());
		engine.setReportSetAttributes(jroAttribute);
		engine.setReportSet(jetRptSet);
		engine.setUserName(this.env.getUserInfo().getUserID());
		engine.setLocale(this.env.getUserInfo().getLocale());
		engine.setEncoding(this.env.getUserInfo().getEncoding());
		engine.setTimeZone(this.env.getUserInfo().getTimeZone());
		engine.setRuntimeInfo(getRuntimeInfo(exportDef));
		engine.setExternalEnv(lce.getExternalEnv());

		// The linked-report flag is keyed by the current report's name.
		engine.setIsLinkReport(engine.getCurrentReport().getRptName(), exportDef.isRunWithLinkedRpt());
		engine.setParamDescs(getParamDescs(lce));

		engine.setDhtmlInteract(true);
		engine.setDHTML(true);
		engine.setNLSApplyParamInfo(lce.getNLSParam());

		return engine;
	}

	private ActionResultImpl exportFile(ExportDef exportDef, String outputDir) {
		String outputFileName = "";
		try {
			int format = exportDef.getFormat();
			// Sized by lcNames, which always has the same length as the communicator list.
			String[] fileNames = new String[this.lcNames.size()];

			// One shared file name serves every format except XML, where it is replaced by the
			// first per-component name below.
			outputFileName = makeFileName(exportDef, outputDir, false, this.env.getServiceContext());

			if (format == FormatTypes.XML.intType()) {
				int size = this.lcNames.size();
				for (int i = 0; i < size; i++) {
					// This changes exportDef itself and leaves its file name set to the last
					// component name, which the zip step later reads.
					exportDef.setFileName((String) this.lcNames.get(i));
					fileNames[i] = makeFileName(exportDef, outputDir, false, this.env.getServiceContext());
				}

			}

			// Zipped HTML is written into a folder. XML always gets one folder per component, and
			// the first of these becomes outputFileName.
			if ((format == FormatTypes.HTML.intType()) && (exportDef.getZipped())) {
				outputFileName = makeZipFolder(outputFileName);
			} else if (format == FormatTypes.XML.intType()) {
				int size = this.lcNames.size();
				for (int i = 0; i < size; i++) {
					fileNames[i] = makeZipFolder(fileNames[i]);
				}
				outputFileName = fileNames[0];
			}

			// i counts listeners, which equals the communicator count; each listener is wrapped in
			// its own one-element row.
			int i = this.errorListeners.size();
			WEngineErrorListenerImpl[][] listeners = new WEngineErrorListenerImpl[i][1];
			for (int j = 0; j < i; j++) {
				listeners[j][0] = ((WEngineErrorListenerImpl) this.errorListeners.get(j));
			}

			JCommunicator[] communicators = (JCommunicator[]) this.communicators
					.toArray(new JCommunicator[this.communicators.size()]);
			ExportAuxInfo auxInfo = new ExportAuxInfo(
					ResourceKit.getResourceStoreByUser(this.env.getUserInfo().getUserID()).getDiskStore());
			// The numeric cases choose the export routine. Case 5 uses fileNames, which are only
			// filled when the format matched the XML type above.
			switch (exportDef.getFormat()) {
			case 0:
				try {
					ExportEngine.exportToPDFFile(communicators, outputFileName,
							ExportKit.buildPDFParameter(exportDef, this.env.getUserInfo()), listeners, auxInfo);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 1:
				try {
					ExportEngine.exportToHtmlFile(communicators, outputFileName, ExportKit.buildHtmlParameter(exportDef),
							listeners, auxInfo);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 2:
				try {
					ExportEngine.exportToExcelFile(communicators, outputFileName,
							ExportKit.buildExcelParameter(exportDef), listeners, auxInfo);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 3:
				try {
					ExportEngine.exportToTextFile(communicators, outputFileName, ExportKit.buildTextParameter(exportDef),
							listeners, auxInfo);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 4:
				try {
					ExportEngine.exportToRtfFile(communicators, outputFileName, ExportKit.buildRtfParameter(exportDef),
							listeners, auxInfo);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 5:
				// One export per communicator, each with its own listener row and its own file
				// name.
				for (int j = 0; j < i; j++) {
					XmlParameter xml = ExportKit.buildXmlParameter(exportDef);
					xml.setXmlFileName(fileNames[j]);
					try {
						ExportToXML.export(communicators[j], xml, listeners[j], auxInfo);
					} catch (ExpException e) {
						throw new WRException(589824, e);
					} catch (Exception e) {
						throw new WRException(16711681, e);
					}
				}
				break;
			case 6:
				try {
					ExportEngine.exportToPsFile(communicators, outputFileName, ExportKit.buildPSParameter(exportDef),
							listeners, auxInfo);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			}

			Throwable throwable = null;
			List errors = new ArrayList();
			// Errors from all engines are merged, but only the first becomes the reported cause.
			for (Iterator it = this.errorListeners.iterator(); it.hasNext();) {
				WEngineErrorListenerImpl listener = (WEngineErrorListenerImpl) it.next();
				errors.addAll(listener.getAllErrors());
			}
			if ((errors != null) && (errors.size() > 0)) {
				throwable = null;
				throwable = (Throwable) errors.get(0);
				WRException wex = new WRException(327690, throwable);
				Logger.logE(wex);
				return new ActionResultImpl(wex);
			}
			ActionResultImpl result = new ActionResultImpl();
			String fileName = FileUtil.getFileName(outputFileName);
			String tempName;
			// With several HTML files, the first page is the one named with a suffix, for example
			// report.html becomes report_1.html.
			if (ExportKit.isMultiHtmlFiles(exportDef))
				tempName = fileName.replaceFirst("\\.html", "_1\\.html");
			else {
				tempName = fileName;
			}

			if ((exportDef.getFormat() == FormatTypes.HTML.intType())
					|| (exportDef.getFormat() == FormatTypes.XML.intType())) {
				try {
					// A zip failure is logged and returned as the error, yet the result object is
					// still set below.
					if (exportDef.getZipped()) {
						String zipFile = makeZipFile(outputFileName, exportDef.getFileName());
						tempName = FileUtil.getFileName(zipFile);
					}
				} catch (WRException wex) {
					Logger.logE(wex);
					result = new ActionResultImpl(wex);
				}
			}
			result.setResultObject(new FileDef(exportDef.getTarget(), tempName));
			return result;
		} catch (WRException wex) {
			return new ActionResultImpl(wex);
		} catch (Exception e) {
			return new ActionResultImpl(new WRException(16711681, e));
		}
	}

	/**
	 * Runs the report, then fetches its communicator; a failure while fetching or casting it is
	 * wrapped in the general error code.
	 */
	private JCommunicator runAndGetCommunicator(JREngine engine, List dataInfos) throws WRException {
		engine.runReport(false);
		JCommunicator jc = null;
		try {
			Object communicator = engine.getCommunicator();
			jc = (JCommunicator) communicator;
		} catch (Exception e) {
			throw new WRException(16711681, e);
		}

		// Without data infos, the chart export info is left as the engine produced it.
		if(dataInfos!=null){
			ExportKit.getChartExportInfo(dataInfos, jc.getExportTimeInfo().getChartExportTimeInfo());
		}
		
		return jc;
	}

	public ActionResult print(DshViewerDef viewerDef, ExportDef exportDef, List dataInfos, String outputDir) {
		prepare(viewerDef, exportDef, dataInfos, outputDir);
		// The print job name and printer are read from the job_name and printer entries of the
		// export definition.
		String jobName = exportDef.get("job_name").getStringValue();
		String printerName = exportDef.get("printer").getStringValue();
		Vector tempNames = new Vector();
		Vector tempValues = new Vector();
		ExportKit.buildPrintParameter(exportDef, tempNames, tempValues);

		// Unlike preview and export, an empty communicator list is not rejected here before
		// printing.
		JCommunicator[] communicators = (JCommunicator[]) this.communicators
				.toArray(new JCommunicator[this.communicators.size()]);
		ExportAuxInfo auxInfo = new ExportAuxInfo(
				ResourceKit.getResourceStoreByUser(this.env.getUserInfo().getUserID()).getDiskStore());
		try {
			JReportSwingPrinter.print_JDK14(null, communicators, false, false, this, false, jobName, tempNames,
					tempValues, printerName, auxInfo);
		} catch (NoSuchPrintAttributeException e) {
			return new ActionResultImpl(new WRException(327682, e));
		}
		return new ActionResultImpl();
	}

	/**
	 * After this, env and dataService are null, so the object cannot be prepared again.
	 */
	public void destroy() {
		clear();
		this.env = null;
		this.dataService = null;
	}

	/**
	 * Copies the values of the engine's parameter buffer in map iteration order; a null buffer
	 * yields an empty vector.
	 */
	private Vector getParamDescs(LCEngineImpl lce) {
		Vector params = new Vector();
		Map buf = lce.getParamBuf();
		if (buf != null) {
			Iterator it = buf.values().iterator();
			while (it.hasNext()) {
				ParamDesc pd = (ParamDesc) it.next();
				params.add(pd);
			}
		}
		return params;
	}

	/**
	 * Builds a map from component id to its list of data infos, keeping input order within each
	 * list; null input gives an empty map.
	 */
	private Map groupByLcid(List dataInfos) {
		Map result = new HashMap();
		if (dataInfos != null) {
			Iterator it = dataInfos.iterator();
			while (it.hasNext()) {
				ExportDCInfo info = (ExportDCInfo) it.next();
				String lcid = info.getLcid();
				List list = (List) result.get(lcid);
				if (list == null) {
					list = new ArrayList();
					result.put(lcid, list);
				}
				list.add(info);
			}
		}
		return result;
	}

	/**
	 * Maps one global preview page to its communicator and 1-based sub-page within that
	 * communicator.
	 */
	static class PageEnumeration {
		private int subPage = -1;
		private int pageNum;
		private JCommunicator jc = null;

		private PageEnumeration(JCommunicator jc, int subPage, int pageNum) {
			this.jc = jc;
			this.subPage = subPage;
			this.pageNum = pageNum;
		}

		public int getSubPage() {
			return this.subPage;
		}

		public void setSubPage(int subPage) {
			this.subPage = subPage;
		}

		public int getPageNum() {
			return this.pageNum;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public JCommunicator getJC() {
			return this.jc;
		}

		public void setJC(JCommunicator jc) {
			this.jc = jc;
		}

		/**
		 * The page is fetched from the communicator on each call; an engine stop is rethrown as an
		 * error.
		 */
		public DSPage getDSPage() {
			try {
				return this.jc.getPage(this.subPage);
			} catch (JRStopEngineException e) {
				throw new WRException(327682, e);
			}
		}
	}

	/**
	 * Engines are exited before their communicators' memory is freed. Each block checks for null
	 * first, so a second call does nothing.
	 */
	public void clear() {
		if (this.engines != null) {
			for (Iterator it = this.engines.iterator(); it.hasNext();) {
				JREngine jre = (JREngine) it.next();
				jre.exit();
			}
			for (Iterator it = this.communicators.iterator(); it.hasNext();) {
				JCommunicator comm = (JCommunicator) it.next();
				comm.clearMem();
			}
			this.communicators = null;
			this.engines = null;
		}
		
		if (this.lcNames != null) {
			this.lcNames.clear();
			this.lcNames = null;
		}
		
		if (this.lcIds != null) {
			this.lcIds.clear();
			this.lcIds = null;
		}
		
		if (this.errorListeners != null) {
			for (Iterator it = this.errorListeners.iterator(); it.hasNext();) {
				WEngineErrorListenerImpl listener = (WEngineErrorListenerImpl) it.next();
				listener.clearErrors();
			}
			this.errorListeners.clear();
			this.errorListeners = null;
		}
	}
	
	/**
	 * Only the first title whose ID matches this engine's key, ignoring case, and that converts to
	 * a field is inserted, at position 0,0 of the current report body.
	 */
	private void addLcTitle(LCEngineImpl lcEngine,ExportDef exportDef, JetRptReportSet jetRptSet){
		List titles = exportDef.getLcTitles();
		if(titles!=null){
			for(Iterator it = titles.iterator(); it.hasNext(); ){
				LabelDef label = (LabelDef) it.next();
				if(!label.getID().equalsIgnoreCase(lcEngine.getEngineKey())){
					continue;
				}
				
				DisplayFieldInfo fieldInfo = LCTitleInfoConverter.getLCTitle(label);
				
				if(fieldInfo==null) continue;
				
				CreateObjectService createObjService = new CreateObjectService();
				Object obj = createObjService.createLabel(fieldInfo.getDisplayName(), fieldInfo.getProperties(), 0);
				InsertObjectService insertObjService = new InsertObjectService();
				JetRptReportBody reportBody = jetRptSet.getCurReport().getRptBody();
				try {
					IActionEnvParameterImpl par = new IActionEnvParameterImpl(lcEngine);
					insertObjService.doInsertOtherObject(par, reportBody, obj, 0, 0, 0, true, false);
				} catch (ActionException e) {
					throw new WRException(327682, e);
				}
				
				break;
			}
		}
		
	}
	
	/**
	 * Gives the insert service the web report's current report and catalog. It answers null for
	 * the action manager and the view center.
	 */
	static public class IActionEnvParameterImpl implements IActionEnvParameter {

		private LCEngineImpl lcEngine;
		
		public IActionEnvParameterImpl(LCEngineImpl lcEngine) {
			super();
			this.lcEngine = lcEngine;
		}

		public int getActionEnv() {
			return 1;
		}

		public ActionManagerForService getActionManager() {
			return null;
		}

		public Object getReport() {
			// Returns the current report of the web report's own set, not the clone that the title
			// is inserted into.
			return lcEngine.getWebReport().getJetRptSet().getCurReport();
		}

		public IReportViewCenter getReportViewCenter() {
			return null;
		}

		public JetUUniverse getUniverse() {
			return lcEngine.getWebReport().getCatalog();
		}
	}

}
