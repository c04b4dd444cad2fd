/*
 * Builds one report from a dashboard viewer's tabular layout and page setup, runs it with the
 * report engine, and serves it as an on-demand HTML page, a print job or an exported file. The
 * preview, print and export entry points follow one pattern: if needReRun says the cached engine
 * is stale, clear it; if no engine exists, apply per-component export settings to the underlying
 * component engines and then create and run a new engine; otherwise reuse the cached engine with
 * this call's runtime info. Building the engine runs convertView, then createProvider,
 * buildTabularInfo and buildPageInfo, then buildExternalEnv, which links each source component's
 * external environment into the new report. The engine, error collector, pending component infos
 * and recorded chart sizes persist across calls until clear. clear exits the engine and undoes the
 * group marks, layout overrides and chart resizes that applyExportInfos made.
 */
package com.mirevo.web.modules.component.service.viewer;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshViewerDef;
import com.mirevo.web.beans.ExportDCInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.PageTypes;
import com.mirevo.web.beans.PreviewPageResult;
import com.mirevo.web.beans.create.LabelDef;
import com.mirevo.web.beans.create.TabularCellDef;
import com.mirevo.web.beans.create.TabularDef;
import com.mirevo.web.modules.component.service.ExternalEnvImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.modules.component.service.util.ExportViewInfoProviderImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.ExportInfo;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.convertrpt.ConvertException;
import jet.convertrpt.exportview.ExportViewConvertResult;
import jet.convertrpt.exportview.ExportViewConvertor;
import jet.convertrpt.exportview.ExportViewInfoProvider;
import jet.dataengine.api.DSException;
import jet.dataservice.api.GTMarkInfo;
import jet.datastream.DSPage;
import jet.export.ExpException;
import jet.export.ExportAuxInfo;
import jet.export.ExportEngineForViewer;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.naming.EnumerationConstant;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.builder.ResizeChartBuilder;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.componentLayoutInfo.CrosstabLayoutInfo;
import jet.rptengine.componentLayoutInfo.TableLayoutInfo;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IDataContainerContext;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.util.EngineErrorListener;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

public class CustomizedViewerEngine extends ViewerEngine {
	/**
	 * Cached report engine; null means no report has been run yet. Only initEngine creates it and
	 * only clear resets it.
	 */
	private JREngine engine = null;
	/**
	 * Listener registered on the engine in initEngine; print and export read its collected errors
	 * to decide whether the call failed.
	 */
	private WEngineErrorListenerImpl errorCollector = null;

	/**
	 * The dcInfos list given to the last applyExportInfos, kept so resetPendingInfos can undo its
	 * effects; that same list object is emptied when it is reset.
	 */
	private List pendingDcInfos = null;
	/**
	 * Original chart sizes in units keyed by ComponentKey(lcID, dcName), recorded before a chart
	 * is resized so resizeChart can scale it back; created on first use.
	 */
	private Map componentSizes = null;

	public CustomizedViewerEngine(LCSetEngineImpl env) {
		super(env);
	}

	/**
	 * The view is converted first because its report set and component-to-result mapping feed both
	 * the external environment and the engine. All settings are applied before runReport so they
	 * take effect for the run; isOnDemand turns on the DHTML on-demand mode that preview needs,
	 * while print and export pass false.
	 */
	private void initEngine(DshViewerDef spec, ExportDef exportInfo, boolean isOnDemand) {
		ExportViewConvertResult exportItems = convertView(spec, exportInfo);
		ExternalEnvImpl externalEnv = buildExternalEnv(env, exportItems);
		engine = new JREngine(ReportEnv.getuid(), ReportEnv.gp(), "YOUR_ENGINE_KEY");
		engine.setReportSet(exportItems.getReportSet());
		// Uses the data service held by the superclass.
		engine.setDataService(null, null, dataService);
		engine.setUserName(env.getUserInfo().getUserID());
		engine.setLocale(env.getUserInfo().getRptLocale());
		engine.setEncoding(env.getUserInfo().getRptEncoding());
		engine.setTimeZone(env.getUserInfo().getRptTimeZone());
		
		String reportName = exportItems.getReportSet().getCurReportId();
		engine.setExternalEnv(externalEnv);
		// The linked-report flag is keyed by the current report id of the converted report set.
		engine.setIsLinkReport(reportName, exportInfo.isRunWithLinkedRpt());
		// Registering the listener before the run lets errors raised while running, and in later
		// print or export calls, be collected.
		errorCollector = getEngineErrorListener();
		engine.addEngineListener(errorCollector);

		RuntimeInfo runtimeInfo = getRuntimeInfo(exportInfo);
		engine.setRuntimeInfo(runtimeInfo);
		if (isOnDemand) {
			engine.setDHTML(true);
			engine.setIsDHtmlPipe(false);
			engine.setOnDemandReport(true);
		}

		NLSApplyParam param = new NLSApplyParam();
		param.setDictionary(NLSUtil.getGlobalNLSDictionary());
		engine.setNLSApplyParamInfo(param);

		// Runs last, once the report set, data service, user settings, external environment,
		// runtime info and on-demand mode are all in place.
		engine.runReport(false);
	}

	/**
	 * Writes one requested page as an HTML file under tempFolderPath and returns a
	 * PreviewPageResult holding that file's name, whether the run has finished, the total page
	 * count and the actual page number.
	 */
	public ActionResult preview(DshViewerDef spec, ExportDef exportInfo, List dcInfos, int pageNumber,
			String tempFolderPath) {
		// clear exits the stale engine and undoes pending component settings, so the branch below
		// rebuilds from scratch.
		if (needReRun(spec) && engine != null)
			clear();

		if (engine == null) {// if report is not ran
			// Must come before initEngine because it changes the component engines (group marks,
			// layout overrides, chart sizes) that the new report reads through its external
			// environment.
			applyExportInfos(dcInfos);
			initEngine(spec, exportInfo, true);
		} else {
			// On a reused engine only the runtime info and the linked-report flag change, and
			// unlike print and export nothing is restored afterwards, so this runtime info stays
			// on the engine.
			RuntimeInfo runtimeInfo = getRuntimeInfo(exportInfo);
			boolean runMasterDetail = exportInfo.isRunWithLinkedRpt();
			// apply runtime info
			engine.setRuntimeInfo(runtimeInfo);
			String reportName = engine.getReportSet().getCurReportId();
			engine.setIsLinkReport(reportName, runMasterDetail);
		}

		JCommunicator jcommunicator = engine.getJCommunicator();

		// apply the ChartTimeInfo
		if (dcInfos != null) {
			// Passes dcInfos together with the communicator's chart export time info to ExportKit;
			// skipped when dcInfos is null.
			ExportKit.getChartExportInfo(dcInfos, jcommunicator.getExportTimeInfo().getChartExportTimeInfo());
		}

		int totalPageNum = -1, curPageNum = -1;
		boolean isFinished = false;
		DSPage dsPage = null;
		// 0 is treated as the first page and -1 as Integer.MAX_VALUE, so the request reaches as
		// far as the engine goes; curPageNum always comes from the page returned, not from the
		// request.
		if (pageNumber == 0)
			pageNumber = 1;
		if (pageNumber == -1)
			pageNumber = Integer.MAX_VALUE;
		try {
			dsPage = jcommunicator.getOnDemandPage(pageNumber);
			// The total is known only when a stream engine exists and has finished; otherwise -1
			// tells the caller the total is still unknown.
			if (jcommunicator.getStreamEngine() != null && jcommunicator.isEngineFinished()) {
				isFinished = true;
				totalPageNum = jcommunicator.getPageNum();
				curPageNum = dsPage.getPageNum();
			} else {
				isFinished = false;
				totalPageNum = -1;
				curPageNum = dsPage.getPageNum();
			}
		} catch (JRStopEngineException e) {
			throw new WRException(327691, e);
		}

		HtmlParameter htmlParam = buildPreviewHTMLParams(exportInfo);
		EngineErrorListener errorListener = engine.getErrorListener();
		// The file is named after the page actually returned, e.g. page 3 becomes "3.html" in
		// tempFolderPath; requesting the same page again overwrites it, and only the bare name
		// goes back to the caller.
		String fileName = curPageNum + ".html";
		String filePath = tempFolderPath + File.separator + fileName;
		try {
			// Export auxiliary info is built from the current user's resource disk store.
			ExportAuxInfo auxInfo = new ExportAuxInfo(
					ResourceKit.getResourceStoreByUser(env.getUserInfo().getUserID()).getDiskStore());
			ExportEngineForViewer.exportDSPagetoFile(jcommunicator, filePath, htmlParam,
					dsPage, new EngineErrorListener[] { errorListener },auxInfo);
		} catch (ExpException e) {
			throw new WRException(655363, e);
		} catch (JRStopEngineException e) {
			throw new WRException(327682, e);
		}
	
		ActionResultImpl result = new ActionResultImpl();
		PreviewPageResult pageResult = new PreviewPageResult();
		pageResult.setFileName(fileName);
		pageResult.setFinished(isFinished);
		pageResult.setTotalPageNum(totalPageNum);
		pageResult.setCurPageNum(curPageNum);
		result.setResultObject(pageResult);
		return result;
	}

	/**
	 * Prints the report to the printer named by "printer" in exportInfo, with orientations and
	 * page ranges filled in by ExportKit.buildPrintParameter. Engine errors are reported in the
	 * returned result; print-attribute failures are thrown.
	 */
	public ActionResult print(DshViewerDef spec, ExportDef exportInfo, List dcInfos, String invokerType) {
		if (needReRun(spec) && engine != null)
			clear();

		boolean isOK = true;
		String jobName = exportInfo.get("job_name").getStringValue();
		Vector orientations = new Vector();
		Vector pagePageranges = new Vector();
		ExportKit.buildPrintParameter(exportInfo, orientations, pagePageranges);

		String printerName = exportInfo.get("printer").getStringValue();
		ExportAuxInfo auxInfo = new ExportAuxInfo(
				ResourceKit.getResourceStoreByUser(env.getUserInfo().getUserID()).getDiskStore());
		if (engine == null) { // the report is not ran
			applyExportInfos(dcInfos);
			initEngine(spec, exportInfo, false);
			// A freshly built engine prints with the job name; the reuse branch below passes null
			// instead.
			JCommunicator jcommunicator = engine.getJCommunicator();
			// apply the ChartTimeInfo
			if (dcInfos != null) {
				ExportKit.getChartExportInfo(dcInfos, jcommunicator.getExportTimeInfo().getChartExportTimeInfo());
			}

			try {
				JReportSwingPrinter.printJDK14(null, jcommunicator, false, false, null, false, 
					jobName, orientations, pagePageranges, printerName,auxInfo);
			} catch (NoSuchPrintAttributeException e) {
				isOK = false;
				throw new WRException(327682, e);
			}
		} else {
			String reportID = engine.getReportSet().getCurReportId();
			boolean runMasterDetail = exportInfo.isRunWithLinkedRpt();
			RuntimeInfo runtimeInfo = getRuntimeInfo(exportInfo);

			// When the requested runtime info or linked flag differs from what the engine already
			// holds, it is swapped in for this print and the previous agent is restored
			// afterwards, so the cached engine keeps the state later previews expect.
			boolean isSameAgent = engine.IsAgentInfoEquals(reportID, runtimeInfo, runMasterDetail);
			RuntimeInfoAgent oldAgent = engine.getCurRuntimeInfoAgent(reportID);
			if (!isSameAgent) {// if run with different paramProvider
				engine.setRuntimeInfo(runtimeInfo);
				engine.setIsLinkReport(reportID, runMasterDetail);
			}

			JCommunicator jcommunicator = engine.getJCommunicator();
		
			// apply the ChartTimeInfo
			if (dcInfos != null) {
				ExportKit.getChartExportInfo(dcInfos, jcommunicator.getExportTimeInfo().getChartExportTimeInfo());
			}

			try {
				JReportSwingPrinter.printJDK14(null, jcommunicator, false, false, null, false, 
					null, orientations, pagePageranges, printerName,auxInfo);
			} catch (NoSuchPrintAttributeException e) {
				isOK = false;
				throw new WRException(327682, e);
			}

			if (!isSameAgent) // restore
				engine.restore(reportID, oldAgent);
		}

		// Any collected engine error makes the call fail, with the first error as the cause; the
		// exception is logged and returned inside the result rather than thrown.
		List errors = errorCollector.getAllErrors();
		if (!isOK || (errors != null && errors.size() > 0)) {
			WRException e = null;
			if (errors != null && errors.size() > 0) {
				Throwable cause = (Throwable) errors.get(0);
				e = new WRException(327690, cause);
			} else
				e = new WRException(327690);

			Logger.logE(e);
			return new ActionResultImpl(e);
		}

		return new ActionResultImpl();
	}

	/**
	 * Exports the report to a file in the format chosen by exportInfo and returns a FileDef with
	 * the target and the file name the caller should use, or an error result.
	 */
	public ActionResult export(DshViewerDef spec, ExportDef exportInfo, List dcInfos, String invokerType) {

		boolean isOK = false;
		if (needReRun(spec) && engine != null)
			clear();

		String filePath = null;
		if (engine == null) {// if report is not ran
			applyExportInfos(dcInfos);
			initEngine(spec, exportInfo, false);

			String reportName = engine.getReportSet().getCurReportId();
			String viewName = engine.getReportSet().getCurReport().getCurViewName();
			// The path comes from makeFileName; getExportInfo ties it to the current report id and
			// view name.
			filePath = makeFileName(exportInfo, invokerType, false, env.getServiceContext());
			ExportInfo gExportInfo = getExportInfo(filePath, reportName, viewName);
			// apply the ChartTimeInfo
			if (dcInfos != null) {
				// Here chart settings go onto the ExportInfo object, whereas preview and print
				// write them into the communicator.
				gExportInfo.setChartExportInfo(ExportKit.getChartExportInfo(dcInfos, null));
			}
			
			isOK = exportByFormat(engine, gExportInfo, exportInfo);
		} else {
			boolean runMasterDetail = exportInfo.isRunWithLinkedRpt();
			RuntimeInfo runtimeInfo = getRuntimeInfo(exportInfo);
			String reportID = engine.getReportSet().getCurReportId();
			String viewName = engine.getReportSet().getCurReport().getCurViewName();

			filePath = makeFileName(exportInfo, invokerType, false, env.getServiceContext());
			ExportInfo gExportInfo = getExportInfo(filePath, reportID, viewName);
			if (dcInfos != null) {
				gExportInfo.setChartExportInfo(ExportKit.getChartExportInfo(dcInfos, null));
			}
			
			// Same temporary swap as in print: the runtime info is replaced only when it differs,
			// and the old agent is restored after the export.
			boolean isSameAgent = engine.IsAgentInfoEquals(reportID, runtimeInfo, runMasterDetail);
			RuntimeInfoAgent oldAgent = engine.getCurRuntimeInfoAgent(reportID);
			if (!isSameAgent) {// if run with different paramProvider
				// apply runtime info
				engine.setRuntimeInfo(runtimeInfo);
				engine.setIsLinkReport(reportID, runMasterDetail);
			}

			isOK = exportByFormat(engine, gExportInfo, exportInfo);
			if (!isSameAgent) // restore
				engine.restore(reportID, oldAgent);
		}
		
		List errors = null;
		// Failure rule as in print: a false result from exportByFormat or any collected engine
		// error produces a logged error result.
		errors = errorCollector.getAllErrors();
		ActionResultImpl result = null;
		if (!isOK || (errors != null && errors.size() > 0)) {
			WRException e = null;
			if (errors != null && errors.size() > 0) {
				Throwable cause = (Throwable) errors.get(0);
				e = new WRException(327690, cause);
			} else
				e = new WRException(327690);
			Logger.logE(e);
			result = new ActionResultImpl(e);
		} else {
			result = new ActionResultImpl();
			
			String fileName = FileUtil.getFileName(filePath);
			String returnName = null;
			// For multi-file HTML the returned name points at the first page file, e.g.
			// "report.html" becomes "report_1.html"; replaceFirst treats the pattern as a regex
			// and replaces only the first ".html".
			if (ExportKit.isMultiHtmlFiles(exportInfo))
				returnName = fileName.replaceFirst("\\.html", "_1\\.html");
			else
				returnName = fileName;
			// For HTML with target 1 and zipping on, the returned name becomes the zip file's
			// name; a zip failure is logged and replaces the result with an error result, which
			// still receives the FileDef below.
			if (exportInfo.getFormat() == FormatTypes.HTML.intType() && exportInfo.getTarget() == 1) {
				try {
					if (exportInfo.getZipped())
						returnName = FileUtil.getFileName(makeZipFile(filePath, fileName));
				} catch (WRException e) {
					Logger.logE(e);
					result = new ActionResultImpl(e);
				}
			}
			result.setResultObject(new FileDef(exportInfo.getTarget(), returnName));
		}
		return result;
	}

	/**
	 * Dispatches on the format number: 0 PDF, 1 HTML, 2 Excel, 3 text, 4 RTF, 5 XML, 6 PostScript,
	 * each with parameters built by ExportKit. Any other number exports nothing and returns false,
	 * which export treats as failure; every exception is wrapped in a WRException.
	 */
	private boolean exportByFormat(JREngine aengine, ExportInfo exportInfo, ExportDef exportInfoBean) throws WRException {
		boolean hasExported = false;
		try {
			int mainIndex = exportInfoBean.getFormat();
			switch (mainIndex) {
			case 0:
				hasExported = aengine.exportToPDF(exportInfo, ExportKit.buildPDFParameter(exportInfoBean, env.getUserInfo()));
				break;
			case 1:
				hasExported = aengine.exportToHtml(exportInfo, ExportKit.buildHtmlParameter(exportInfoBean));
				break;
			case 2:
				hasExported = aengine.exportToXls(exportInfo, ExportKit.buildExcelParameter(exportInfoBean));
				break;
			case 3:
				hasExported = aengine.exportToText(exportInfo, ExportKit.buildTextParameter(exportInfoBean));
				break;
			case 4:
				hasExported = aengine.exportToRtf(exportInfo, ExportKit.buildRtfParameter(exportInfoBean));
				break;
			case 5:
				hasExported = aengine.exportToXML(exportInfo, ExportKit.buildXmlParameter(exportInfoBean));
				break;
			case 6:
				hasExported = aengine.exportToPS(exportInfo, ExportKit.buildPSParameter(exportInfoBean));
				break;
			}

		} catch (Exception e) {
			throw new WRException(327690, e);
		}

		return hasExported;
	}

	/**
	 * Turns the viewer definition into a report set through ExportViewConvertor, wrapping any
	 * ConvertException.
	 */
	private ExportViewConvertResult convertView(DshViewerDef spec, ExportDef exportInfo) {
		ExportViewInfoProvider provider = createProvider(spec, exportInfo);
		ExportViewConvertResult result = null;
		try {
			result = ExportViewConvertor.convertExportView(provider);
		} catch (ConvertException e) {
			throw new WRException(655362, e);
		}

		return result;
	}

	/**
	 * buildTabularInfo fills fileNames as a side effect, mapping cell index to component instance
	 * name. Each such component then gets its report file name registered, and any component
	 * titles in exportInfo are converted and added to the provider.
	 */
	private ExportViewInfoProvider createProvider(DshViewerDef spec, ExportDef exportInfo) {
		Map fileNames = null;
		TabularDef tabularDef = spec.getTabularDef();
		fileNames = new HashMap();

		TabularInfo tabularInfo = buildTabularInfo(tabularDef, fileNames);
		// PageInfo
		PageInfo pageInfo = buildPageInfo(spec.getPageDef());
		ExportViewInfoProviderImpl provider = new ExportViewInfoProviderImpl(tabularInfo, fileNames, pageInfo);

		// set lc file names
		Set keys = fileNames.keySet();
		for (Iterator itr = keys.iterator(); itr.hasNext();) {
			Integer cellID = (Integer) itr.next();
			String lcID = (String) fileNames.get(cellID);
			provider.putLCFileNameInCell(lcID, getReportFileName(lcID));
		}

		List lcTitles = exportInfo.getLcTitles();
		if (lcTitles != null) {
			for (Iterator itr = lcTitles.iterator(); itr.hasNext();) {
				LabelDef labelDef = (LabelDef) itr.next();
				provider.putLCTitleInfo(labelDef.getID(), LCTitleInfoConverter.getLCTitle(labelDef));
			}
		}
		return provider;
	}

	/**
	 * Cell ids are list positions, and only cells with a non-blank instance name enter fileNames.
	 * For cells named "A", " " and "B", all three get infos with ids 0, 1 and 2, but fileNames
	 * holds only {0: "A", 2: "B"}.
	 */
	private TabularInfo buildTabularInfo(TabularDef tabCompBean, Map fileNames) {
		List cellInfos = new ArrayList();
		List cellDefs = tabCompBean.getCells();
		int size = cellDefs.size();
		for (int i = 0; i < size; i++) {
			TabularCellDef cellDef = (TabularCellDef) cellDefs.get(i);
			TabularCellInfo cellInfo = buildCellInfo(cellDef);
			String lcID = cellDef.getInstanceName();
			if (lcID != null && lcID.trim().length() != 0) {
				fileNames.put(i, lcID);
			}
			cellInfo.setCellID(i);
			cellInfos.add(cellInfo);
		}
		return new TabularInfo(cellInfos);
	}

	/**
	 * Width and height are truncated to whole pixels and converted to units at the client
	 * resolution read on each call; the alignment value indexes the horizontal alignment name
	 * table directly.
	 */
	private TabularCellInfo buildCellInfo(TabularCellDef cellDef) {
		TabularCellInfo cellInfo = null;
		int resolution = Context.getClientResolution();
		cellInfo = new TabularCellInfo(cellDef.getColIndex(), cellDef.getRowIndex(), cellDef.getColSpan(),
				cellDef.getRowSpan(), Unit.convertPixelToUnit((int) cellDef.getWidth(), resolution),
				Unit.convertPixelToUnit((int) cellDef.getHeight(), resolution));

		cellInfo.setProperty("HorizontalAlignment",
				EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[cellDef.getAlignment()], false);
		return cellInfo;
	}

	/**
	 * Media type 1 uses the page definition's paper name and any other value becomes "Custom
	 * size"; orientation indexes the orientation name table, and page size and margins are
	 * converted from inches to units.
	 */
	private PageInfo buildPageInfo(PageDef pageDef) {
		String paperName = null;
		int mediaType = pageDef.getMediaType();
		String mediaTypeName = pageDef.getTypeName();
		if (mediaType == 1) {
			paperName = pageDef.getTypeName();
		} else {
			paperName = "Custom size";
		}

		String direction = PageTypes.ORIENTNAMES()[pageDef.getOrientation()];
		return new PageInfo(paperName, direction, Unit.convertInchToUnit(pageDef.getWidth()),
				Unit.convertInchToUnit(pageDef.getHeight()), Unit.convertInchToUnit(pageDef.getMarginTop()),
				Unit.convertInchToUnit(pageDef.getMarginBottom()), Unit.convertInchToUnit(pageDef.getMarginLeft()),
				Unit.convertInchToUnit(pageDef.getMarginRight()));
	}

	/**
	 * Stores the list for later undo, then handles each entry by its class type. Entries for the
	 * current view are applied: a table marks its group tree and sets a layout override, a
	 * crosstab sets a layout override, and a chart records its size before resizing. Other entries
	 * are undone: group tree unmarked, override cleared, and chart size restored from
	 * componentSizes.
	 */
	private void applyExportInfos(List exportInfos) {
		pendingDcInfos = exportInfos;

		if (exportInfos != null) {
			for (Iterator itr = exportInfos.iterator(); itr.hasNext();) {
				ExportDCInfo exportInfo = (ExportDCInfo) itr.next();

				if (exportInfo.isCurView()) {
					String className = exportInfo.getClassType();
					String lcID = exportInfo.getLcid();
					String dcName = exportInfo.getDcName();

					ExternalEnv extEnv = env.getLCEngine(lcID).getExternalEnv();
					String slotId = env.getLCEngine(lcID).getCurrentReportSheet();
					// The component kind is matched by substring of the class type name.
					if (className.indexOf("JetRptNewTable") > -1) {
						List ctx = extEnv.getDataContainerContext(slotId, dcName);
						if (ctx != null && ctx.size() > 0) {
							// Only the first data container context's query id is marked.
							int queryId = ((IDataContainerContext) ctx.get(0)).getDataQueryId();
							GTMarkInfo markInfo = buildGroupMarkInfo(exportInfo.getAdapterInfo());
							try {
								dataService.markGroupTree(queryId, markInfo, true);
							} catch (DSException e) {
								throw new WRException(458753, e);
							} catch (JRStopEngineException e) {
								throw new WRException(327682, e);
							}
						}
						if(exportInfo.getLayoutInfo() != null){
							TableLayoutInfo info = createTableLayoutInfo(exportInfo.getLayoutInfo());
							((ExternalEnvImpl) extEnv).putLayoutInfo(slotId, dcName, info);
						}	
					} else if (className.indexOf("JetRptCTCrossTab") > -1) {
						if(exportInfo.getLayoutInfo() != null){
							CrosstabLayoutInfo info = createCrosstabLayoutInfo(exportInfo.getLayoutInfo());
							((ExternalEnvImpl) extEnv).putLayoutInfo(slotId, dcName, info);
						}	
					} else if (className.indexOf("JetRptChartPlatform") > -1) {
						if(exportInfo.getLayoutInfo() != null){
							// The current size is recorded before applyChartSize changes it, so
							// resizeChart can scale back to it later.
							if (componentSizes == null)
								componentSizes = new HashMap();
							
							JetRptReportSet rptSet = env.getLCEngine(lcID).getWebReport().getJetRptSet();
							JetRptReport rpt = rptSet.getCurReport();
							JetRptChartPlatform platform = (JetRptChartPlatform) rptSet.nameToObject(dcName);
							
							ComponentKey key = new ComponentKey(lcID, dcName);
							Dimension size = new Dimension(platform.width.getUnit(), platform.height.getUnit());
							componentSizes.put(key, size);
							applyChartSize(exportInfo.getLayoutInfo(), rpt, platform);
						}
					}
				} else {
					String className = exportInfo.getClassType();
					String lcID = exportInfo.getLcid();
					String dcName = exportInfo.getDcName();

					ExternalEnv extEnv = env.getLCEngine(lcID).getExternalEnv();
					String slotId = env.getLCEngine(lcID).getCurrentReportSheet();

					if (className.indexOf("JetRptNewTable") > -1) {
						List ctx = extEnv.getDataContainerContext(slotId, dcName);
						if (ctx != null && ctx.size() > 0) {
							int queryId = ((IDataContainerContext) ctx.get(0)).getDataQueryId();
							try {
								dataService.unmarkGroupTree(queryId, true);
							} catch (DSException e) {
								throw new WRException(458753, e);
							} catch (JRStopEngineException e) {
								throw new WRException(327682, e);
							}
						}
						((ExternalEnvImpl) extEnv).putLayoutInfo(slotId, dcName, null);
					} else if (className.indexOf("JetRptCTCrossTab") > -1) {
						((ExternalEnvImpl) extEnv).putLayoutInfo(slotId, dcName, null);
					} else if (className.indexOf("JetRptChartPlatform") > -1) {
						((ExternalEnvImpl) extEnv).putLayoutInfo(slotId, dcName, null);
						
						JetRptReportSet rptSet = env.getLCEngine(lcID).getWebReport().getJetRptSet();
						JetRptReport rpt = rptSet.getCurReport();
						resizeChart(rpt, (JetRptChartPlatform) rptSet.nameToObject(dcName), 
								new ComponentKey(lcID, dcName));
					}
				}
			}
		}
		
	}

	/**
	 * Undoes the effects of applyExportInfos for entries of the current view only, since other
	 * entries were already reset when applied. Then it empties the shared list and drops the
	 * reference.
	 */
	private void resetPendingInfos() {
		if (pendingDcInfos != null) {
			for (Iterator itr = pendingDcInfos.iterator(); itr.hasNext();) {
				ExportDCInfo exportInfo = (ExportDCInfo) itr.next();

				if (exportInfo.isCurView()) {
					String className = exportInfo.getClassType();
					String lcID = exportInfo.getLcid();
					String dcName = exportInfo.getDcName();

					ExternalEnv extEnv = env.getLCEngine(lcID).getExternalEnv();
					String slotId = env.getLCEngine(lcID).getCurrentReportSheet();
					if (className.indexOf("JetRptNewTable") > -1) {
						List ctx = extEnv.getDataContainerContext(slotId, dcName);
						if (ctx != null && ctx.size() > 0) {
							int queryId = ((IDataContainerContext) ctx.get(0)).getDataQueryId();
							try {
								dataService.unmarkGroupTree(queryId, true);
							} catch (DSException e) {
								throw new WRException(458753, e);
							} catch (JRStopEngineException e) {
								throw new WRException(327682, e);
							}
						}
					} else if (className.indexOf("JetRptChartPlatform") > -1) {
						((ExternalEnvImpl) extEnv).putLayoutInfo(slotId, dcName, null);
						
						JetRptReportSet rptSet = env.getLCEngine(lcID).getWebReport().getJetRptSet();
						JetRptReport rpt = rptSet.getCurReport();
						resizeChart(rpt, (JetRptChartPlatform) rptSet.nameToObject(dcName), 
								new ComponentKey(lcID, dcName));
					}
					
					((ExternalEnvImpl) extEnv).putLayoutInfo(slotId, dcName, null);
				}
			}
			
			pendingDcInfos.clear();
			pendingDcInfos = null;
		}
	}

	/**
	 * Table layout override read on demand from the entry's properties. hasDetail defaults to
	 * true, and disCols is a JSON array of column indices; when the key is absent the method
	 * returns null.
	 */
	static class TableLayoutInfoImpl implements TableLayoutInfo {
		private Properties properties = null;

		public TableLayoutInfoImpl(Properties properties) {
			this.properties = properties;
		}
		
		public boolean isForDashBoardExport() {
			return true;
		}

		public boolean containsDetail() {
			return Boolean.parseBoolean(properties.getProperty("hasDetail", "true"));
		}

		public int[] getDisplayColumnIdx() {
			int[] cols = null;
			String value = properties.getProperty("disCols");
			if (value != null) {
				JSONArray array = new JSONArray(value);
				cols = new int[array.length()];
				int length = array.length();
				for (int i = 0; i < length; i++) {
					cols[i] = array.optInt(i);
				}
			}

			return cols;
		}
   
	    /**
	     * colWidth holds pixel widths as a JSON array, converted to units at the client resolution
	     * current when this is called.
	     */
	    public int[] getColumnsWidth(){
			int [] widthInUnits = null;
			String value = properties.getProperty("colWidth");
			if (value != null) {
				JSONArray array = new JSONArray(value);
				widthInUnits = new int[array.length()];
				int length = array.length();
				int resolution = Context.getClientResolution();
				for (int i = 0; i < length; i++) {
					widthInUnits[i] = Unit.convertPixelToUnit(array.optInt(i), resolution);
				}
			}

			return widthInUnits;
		}
	}
	
	private TableLayoutInfo createTableLayoutInfo(Properties properties){
		return new TableLayoutInfoImpl(properties);
	}
	
	/**
	 * Crosstab layout override: disCols and disRows are JSON arrays of column and row indices, and
	 * each is null when its key is absent.
	 */
	static class CrosstabLayoutInfoImpl implements CrosstabLayoutInfo {
		private Properties properties = null;

		public CrosstabLayoutInfoImpl(Properties properties) {
			this.properties = properties;
		}

		public boolean isForDashBoardExport() {
			return true;
		}

		public int[] getDisplayColumnIdx() {
			int[] cols = null;
			String value = properties.getProperty("disCols");
			if (value != null) {
				JSONArray array = new JSONArray(value);
				cols = new int[array.length()];
				int length = array.length();
				for (int i = 0; i < length; i++) {
					cols[i] = array.optInt(i);
				}
			}

			return cols;
		}
		
		public int[] getDisplayRowIdx(){
			int[] rows = null;
			String value = properties.getProperty("disRows");
			if (value != null) {
				JSONArray array = new JSONArray(value);
				rows = new int[array.length()];
				int length = array.length();
				for (int i = 0; i < length; i++) {
					rows[i] = array.optInt(i);
				}
			}
			return rows;
		}
	}
	
	private CrosstabLayoutInfo createCrosstabLayoutInfo(Properties properties){
		return new CrosstabLayoutInfoImpl(properties);
	}
	
	/**
	 * Reads pixel width and height from the "platform_b" JSON, defaulting to 500 by 450 when a key
	 * is missing, and converts them to units. The builder gets new-to-old scale ratios, e.g.
	 * current width 1000 units and new width 1500 give 1.5. Without "platform_b" the chart is left
	 * as is.
	 */
	private void applyChartSize(Properties properties, JetRptReport report, JetRptChartPlatform platform) {
		int oldWidth = platform.width.getUnit();
		int oldHeight = platform.height.getUnit();
		String value = (String)properties.get("platform_b");
		if (value != null) {
			int resolution = Context.getClientResolution();
			JSONObject json = new JSONObject(value);
			int newWidth = json.optInt("w", 500);
			int newHeight = json.optInt("h", 450);
			
			newWidth = Unit.convertPixelToUnit(newWidth, resolution);
			newHeight = Unit.convertPixelToUnit(newHeight, resolution);
			
			ResizeChartBuilder builder = new ResizeChartBuilder(
					report, platform, 1, 
					(double)newWidth / oldWidth, (double)newHeight / oldHeight, false);
			builder.build().doAction();
		}
	}
	
	/**
	 * Scales the chart back to the size recorded for this key: recorded 1000 units against a
	 * current 1500 gives a ratio of about 0.667. Nothing happens if no size was recorded, and the
	 * recorded entry stays in the map.
	 */
	private void resizeChart(JetRptReport report, JetRptChartPlatform platform, ComponentKey key) {
		if (componentSizes != null) {
			Dimension size = (Dimension) componentSizes.get(key);
			if (size != null) {
				int oldWidth = platform.width.getUnit();
				int oldHeight = platform.height.getUnit();
				int newWidth = size.width;
				int newHeight = size.height;
				
				ResizeChartBuilder builder = new ResizeChartBuilder(
						report, platform, 1,
						(double)newWidth / oldWidth, (double)newHeight / oldHeight, false);
				builder.build().doAction();
			}
		}
	}
	
	/**
	 * grp is false when absent, and grpLev and startNum default to -1. When grp is true, startNum
	 * goes up by one, so "4" becomes 5 and an absent value becomes 0. An offset of 0 is treated
	 * like an absent one (-1), and non-numeric values throw NumberFormatException.
	 */
	private GTMarkInfo buildGroupMarkInfo(Properties properties) {
		boolean grp = Boolean.parseBoolean(properties.getProperty("grp"));
		int grpLev = Integer.parseInt(properties.getProperty("grpLev", "-1"));
		int startNum = Integer.parseInt(properties.getProperty("startNum", "-1"));
		if (grp)
			startNum ++;

		int offset = Integer.parseInt(properties.getProperty("offset", "-1"));
		if (offset == 0)
			offset = -1;

		return new GTMarkInfo(grp, grpLev, startNum, offset);
	}

	/**
	 * For each component in the converter's mapping, registers the external environment of the
	 * component engine holding its result under the dashboard container's instance name. This lets
	 * the combined report reach each component's data and layout overrides.
	 */
	private ExternalEnvImpl buildExternalEnv(LCSetEngineImpl setEngine, ExportViewConvertResult exportViewResult) {
		ExternalEnvImpl externalEnv = new ExternalEnvImpl(null);
		String dashContainerName = exportViewResult.getReportSet().getCurReport().getInstName();
		Map lcIdToResultIds = exportViewResult.getLCToResultMapping();
		Iterator it = lcIdToResultIds.keySet().iterator();
		while (it.hasNext()) {
			String lcId = (String) it.next();
			String resultId = (String) lcIdToResultIds.get(lcId);
			externalEnv.putSubExtEnv(dashContainerName, lcId, setEngine.getLCEngine(resultId).getExternalEnv());
		}

		return externalEnv;
	}

	/**
	 * Releases the engine and pending settings through clear, then drops the environment and data
	 * service, so the object cannot serve further calls.
	 */
	public void destroy() {
		clear();
		env = null;
		dataService = null;
	}

	/**
	 * Each step checks for null first, so a second call finds nothing left to do.
	 */
	public void clear() {
		if (engine != null)
			engine.exit();
		engine = null;
		if (errorCollector != null) {
			errorCollector.clearErrors();
			errorCollector = null;
		}
		if (pendingDcInfos != null)
			resetPendingInfos();
	}

	/**
	 * Keeps only the part after the last slash, e.g. "folder/sub/sales.cls" gives "sales.cls"; a
	 * name without a slash is returned whole because lastIndexOf gives -1.
	 */
	private String getReportFileName(String lcID) {
		String name = env.getLCEngine(lcID).getReportInfo().getReportName();
		int pos = name.lastIndexOf('/');
		return name.substring(pos + 1);
	}

}
