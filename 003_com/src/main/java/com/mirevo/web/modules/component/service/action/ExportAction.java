/*
 * Exports the report currently held by the structured engine to a file in one of seven formats and
 * returns a FileDef describing the result. _doAction parses the export definition from the
 * request, clones the report set and builds an output path with buildOutputPath. It then
 * configures an engine, through createExportEngine for the WebReport product type or
 * createHtmlEngine otherwise, runs the report, attaches optional chart export info and calls
 * exportReport. Each branch exits the engine and clears the cloned set in a finally block, and
 * errors collected by WEngineErrorListenerImpl during the run turn a true return into a failure
 * result. HTML exports to target 1 are written into a temporary subfolder that zipResultFolder
 * packs into a single zip afterwards.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Context;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDCInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.PageTypes;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.bean.ExportInfo;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.dataservice.api.JDataService;
import jet.datastream.exportInfo.ChartExportInfo;
import jet.formula.ParamDesc;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.builder.EditObjectsPropertiesActionBuilder;
import jet.reportLogic.builder.ResizeTabulaBuilder;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.pub.JROAttributes;
import jet.rptservice.pub.PrincipalAttributes;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.schedule.JRResultFiles;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;

public class ExportAction extends AbstractAction {

	/**
	 * Name of the subfolder made beside the output file for zipped HTML exports; getZipTempPath
	 * creates it and zipResultFolder later zips its contents and deletes it.
	 */
	public static final String ZIP_TMP_FOLDER = "zipTempFolder";

	@Override
	protected ActionResult _doAction(ActionParameter ap) {

		// The definition may arrive as a JSONObject, as a JSON string, or as an already built
		// ExportDef; any other type is cast to ExportDef directly.
		Object objdef = ap.getRequestParameter("jrd_objdef");
		if (objdef == null) {
			WRException wrex = new WRException(524293, "jrd_objdefis null.");
			return new ActionResultImpl(wrex);
		}
		ExportDef def = null;
		try {
			if (objdef instanceof JSONObject) {
				def = ExportDef.parse((JSONObject) objdef);
			} else if (objdef instanceof String) {
				def = ExportDef.parse((String) objdef);
			} else {
				def = (ExportDef) objdef;
			}
		} catch (JSONException ex) {
			WRException wrex = new WRException(196610, ex);
			Logger.logE(wrex);
			return new ActionResultImpl(wrex);
		}
		AbStructuredEngine abSE = getStructuredEngine();
		WebReport wrt = abSE.getWebReport();
		ReportInfoImpl rif = wrt.getReportInfo();

		abSE.getJetEngine().saveBrowseInfo(true, true, true);

		// Page size changes and engine runs below act on this clone rather than on the set held by
		// WebReport; each branch frees it with clearMem in its finally block.
		JetRptReportSet newReportSet = TemplateKit.cloneJetRptReportSet(wrt.getJetRptSet());
		String outputFile = buildOutputPath(def, abSE);

		// HTML to target 1 is redirected into the zipTempFolder subfolder of the built path, so
		// every generated HTML file lands in one folder that can be zipped after a successful
		// export.
		if ((def.getFormat() == FormatTypes.HTML.intType() && def.getTarget() == 1)) { // zip
			outputFile = getZipTempPath(outputFile);
		}
		boolean ret = false;

		// add a error listener for progressive engine to catch errors
		WEngineErrorListenerImpl errorListener = new WEngineErrorListenerImpl();

		// _start marks the start of each timed step and _t_sb is a reused buffer for the trace
		// logs, cleared before every message.
		long _start = 0;
		StringBuilder _t_sb = new StringBuilder();
		_start = System.currentTimeMillis();
		RuntimeInfo ri = EngineRuntimeInfo.createDefaultRuntimeInfo();
		// Whether the engine uses high precision depends on the configured precision for this
		// export format, see isHighPrecision.
		ri.setHighPrecision(isHighPrecision(def.getFormat(), abSE));

		// WebReport product: full engine with catalog, data service and report owner; every other
		// product type takes the lighter engine path in the else branch.
		if (getProductType() == ResourceTypes.PROD_WEBREPORT.intType()) {

			PreferenceKit.checkExportOption(def); // Export Option
			// change PageSize of report.
			if (def.getPageDef() != null) {
				// Page size is changed on the clone only, and only when the definition carries a
				// PageDef.
				TemplateKit.changePageSize(wrt.getCatalog(),
										   newReportSet.getCurReport(),
										   def.getPageDef());
			}

			JREngine jreBean = null;
			try {
				// If the engine cannot be built, the error result is returned here, before any
				// engine exists that would need exit().
				jreBean = createExportEngine(wrt.getCatalog(),
									   newReportSet,
									   wrt,
									   abSE.getDataService(),
									   abSE);
			} catch (WRException wrex) {
				Logger.logE(wrex);
				return new ActionResultImpl(wrex);
			}
			jreBean.setDataService(wrt.getCatalogID(),
								   wrt.getCatalog(),
								   abSE.getDataService());
			// copy properties to the JREngine instance
			jreBean.setLocale(abSE.getLocale());
			jreBean.setEncoding(abSE.getEncoding());
			jreBean.setTimeZone(abSE.getTimeZone());
			jreBean.setNLSApplyParamInfo(abSE.getNLSParam());
			jreBean.setExternalEnv(abSE.getExternalEnv());
			// The engine runs as the report's owner, not as the requesting user.
			jreBean.setUserName(rif.getOwner().getUserID());
			jreBean.setParamDescs(getParamDescs(abSE));
			jreBean.setDhtmlInteract(true);
			jreBean.setDHTML(true);

			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("A-*-NewEngineBean")
								.append(" rptSetid=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean)
								.append(" cost=")
								.append(System.currentTimeMillis() - _start));

			// Only a non-blank style group other than "NONE" (any case) is applied, with "<CSS>"
			// appended, e.g. "Blue" becomes "Blue<CSS>"; the runtime info receives that suffixed
			// value, or the raw value when it is null, blank or NONE.
			String styleGroup = def.getStyleGroup();
			if (styleGroup != null) {
				if ((styleGroup.trim().length() > 0) && (!"NONE".equalsIgnoreCase(styleGroup))) {
					styleGroup += "<CSS>";
					jreBean.setStyleGroup(styleGroup);
				}
			}
			ri.setExportStyleGroup(styleGroup);
			jreBean.setRuntimeInfo(ri);

			// init Engine
			jreBean.setEncoding(abSE.getEncoding());
			jreBean.setIsLinkReport(wrt.getCurrentReportSheet(),
									def.isRunWithLinkedRpt());

			// Registered before runReport so errors raised while the report runs are collected and
			// checked after the export.
			jreBean.addEngineListener(errorListener);

			// Run Report
			_start = System.currentTimeMillis();
			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("B-*-EngineBeanRunReport")
								.append(" rptSetid=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean));

			jreBean.runReport(false);

			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("A-*-EngineBeanRunReport")
								.append(" rptSetid=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean)
								.append(" cost=")
								.append(System.currentTimeMillis() - _start));

			_start = System.currentTimeMillis();
			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("B-*-EngineBeanExportResult")
								.append(" rptSetid=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean));

			// The export target is the computed output file plus the clone's current report id and
			// view name.
			ExportInfo einfo = createExportInfo(outputFile,
												newReportSet.getCurReportId(),
												newReportSet.getCurReport()
															.getCurViewName());
			// Chart export info is optional here; it may come as a JSON string or a JSONArray,
			// each element is parsed into an ExportDCInfo, and ExportKit combines the list into
			// one ChartExportInfo.
			Object dcArrayParam = ap.getRequestParameter("jrd_dcInfos");
			if (dcArrayParam != null) {
				JSONArray dcArray = null;
				if (dcArrayParam instanceof String) {
					dcArray = new JSONArray((String) dcArrayParam);
				} else {
					dcArray = (JSONArray) dcArrayParam;
				}
				if (dcArray != null) {
					List<ExportDCInfo> exportDCs = new ArrayList<ExportDCInfo>();

					int dcObjlen = dcArray.length();
					for (int i = 0; i < dcObjlen; i++) {
						exportDCs.add(ExportDCInfo.parse(dcArray.optJSONObject(i)));
					}

					ChartExportInfo hashtabl = ExportKit.getChartExportInfo(exportDCs, null);

					einfo.setChartExportInfo(hashtabl);
				}
			}

			try {
				ret = exportReport(jreBean, einfo, def);
				// For target 2 the result is also deployed as an archive entry: with output
				// "/a/b/rep.pdf", ext is ".pdf", fName is "/a/b/rep" and shortName is "rep.pdf";
				// with no dot ext stays null, and with no separator shortName stays null.
				if (def.getTarget() == 2) {
					String arcName = rif.getReportName();
					String owner_name = rif.getOwner().getUserID();
					boolean bNewRpt = rif.isNewReport();
					int idx = outputFile.lastIndexOf('.');
					String ext = null, fName = null;
					if (idx != -1) {
						ext = outputFile.substring(idx);
						fName = outputFile.substring(0, idx);
					} else {
						fName = outputFile;
					}
					
					String shortName = null;
					idx = outputFile.lastIndexOf(File.separator);
					if (idx != -1)  {
						idx++;
						shortName = outputFile.substring(idx);
					}
					
					// deploy result file
					JRResultFiles rsf = new JRResultFiles(null, ext);
					ResourceKit.deployResult(owner_name,
											 arcName,
											 bNewRpt,
											 rsf.getResultFormats() + "",
											 shortName,
											 fName);
				}
			} catch (WRException wrex) {
				Logger.logE(wrex);
				return new ActionResultImpl(wrex);
			} finally {
				// Runs on success and on the early error return alike, so the engine and the
				// cloned report set are released on every path through this try.
				jreBean.exit();
				newReportSet.clearMem();

				_t_sb.delete(0, _t_sb.length());
				Logger.logT(_t_sb.append("A-*-EngineBeanExportResult")
								 .append(" rptSetid=")
								 .append(E.getRptsetID())
								 .append(" engine=")
								 .append(jreBean)
								 .append(" cost=")
								 .append(System.currentTimeMillis() - _start));
			}

		} else {// gadget
			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("B-*-NewEngineBean")
								.append(" proc=")
								.append(proc.getName())
								.append(" dash=")
								.append(E.getProductID())
								.append(" gadget=")
								.append(E.getRptsetID()));

			JREngine jreBean = null;
			try {
				jreBean = createHtmlEngine(wrt.getCatalog(),
										   newReportSet,
										   abSE.getRuntimeQueryInfoProvider());
			} catch (WRException wrex) {
				Logger.logE(wrex);
				return new ActionResultImpl(wrex);
			}

			// copy properties to the JREngine instance
			Map paramMap = abSE.getParameterEngine().getAllParamDescs();

			if ((paramMap != null) && (paramMap.size() > 0)) {
				jreBean.setParamDescs(new Vector(paramMap.values()));
			}

			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("A-*-NewEngineBean")
								.append(" proc=")
								.append(proc.getName())
								.append(" dash=")
								.append(E.getProductID())
								.append(" gadget=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean)
								.append(" cost=")
								.append(System.currentTimeMillis() - _start));

			String styleGroup = def.getStyleGroup();
			if (styleGroup != null) {
				if ((styleGroup.trim().length() > 0) && (!"NONE".equalsIgnoreCase(styleGroup))) {
					styleGroup += "<CSS>";
					jreBean.setStyleGroup(styleGroup);
				}
			}
			ri.setExportStyleGroup(styleGroup);
			jreBean.setRuntimeInfo(ri);

			// copy properties to the JREngine instance
			jreBean.setNLSApplyParamInfo(abSE.getNLSParam());
			jreBean.setExternalEnv(abSE.getExternalEnv());

			jreBean.addEngineListener(errorListener);

			// Run Report
			_start = System.currentTimeMillis();
			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("B-*-EngineBeanRunReport")
								.append(" proc=")
								.append(proc.getName())
								.append(" dash=")
								.append(E.getProductID())
								.append(" gadget=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean));

			jreBean.runReport(false);

			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("A-*-EngineBeanRunReport")
								.append(" proc=")
								.append(proc.getName())
								.append(" dash=")
								.append(E.getProductID())
								.append(" gadget=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean)
								.append(" cost=")
								.append(System.currentTimeMillis() - _start));

			_start = System.currentTimeMillis();
			_t_sb.delete(0, _t_sb.length());
			Logger.logT(_t_sb.append("B-*-EngineBeanExportResult")
								.append(" proc=")
								.append(proc.getName())
								.append(" dash=")
								.append(E.getProductID())
								.append(" gadget=")
								.append(E.getRptsetID())
								.append(" engine=")
								.append(jreBean));

			ExportInfo einfo = createExportInfo(outputFile,
												newReportSet.getCurReportId(),
												newReportSet.getCurReport()
															.getCurViewName());

			// Unlike the WebReport branch, this parameter is cast straight to JSONArray, and chart
			// export info is always set, built from an empty list when the parameter is absent.
			JSONArray dcArrayParam = (JSONArray) ap.getRequestParameter("jrd_dcInfos");
			List exportDCs = new ArrayList();

			if (dcArrayParam != null) {
				exportDCs = new ArrayList();
				int arrayLen = dcArrayParam.length();
				for (int i = 0; i < arrayLen; i++) {
					exportDCs.add(ExportDCInfo.parse(dcArrayParam.optJSONObject(i)));
				}
			}
			ChartExportInfo hashtabl = ExportKit.getChartExportInfo(exportDCs, null);

			einfo.setChartExportInfo(hashtabl);

			try {
				ret = exportReport(jreBean, einfo, def);
			} catch (WRException wrex) {
				Logger.logE(wrex);
				return new ActionResultImpl(wrex);
			} finally {
				jreBean.exit();
				newReportSet.clearMem();

				_t_sb.delete(0, _t_sb.length());
				Logger.logT(_t_sb.append("A-*-EngineBeanExportResult")
								 .append(" proc=")
								 .append(proc.getName())
								 .append(" dash=")
								 .append(E.getProductID())
								 .append(" gadget=")
								 .append(E.getRptsetID())
								 .append(" engine=")
								 .append(jreBean)
								 .append(" cost=")
								 .append(System.currentTimeMillis() - _start));
			}
		}

		// The export fails when exportReport returned false or when the listener recorded any
		// error; in the latter case the first recorded throwable becomes the cause.
		List tmpErrorList = errorListener.getAllErrors();
		ActionResultImpl ari;
		if (!ret || (tmpErrorList != null && tmpErrorList.size() > 0)) {
			WRException wrex = null;
			if (tmpErrorList != null && tmpErrorList.size() > 0) {
				Throwable t = (Throwable) tmpErrorList.get(0);
				wrex = new WRException(327690, t);
			} else {
				wrex = new WRException(327690);
			}
			Logger.logE(wrex);
			ari = new ActionResultImpl(wrex);
		} else {
			ari = new ActionResultImpl();

			String pathName = FileUtil.getFileName(outputFile);
			// For HTML split into several files the first page is returned, e.g. "abc.html"
			// becomes "abc_1.html"; replaceFirst treats its first argument as a regex and changes
			// only the first ".html".
			if (ExportKit.isMultiHtmlFiles(def)) {
				pathName = pathName.replaceFirst("\\.html", "_1\\.html");
			}

			// add a further process for zip task
			String resultName = pathName;
			// For the zipped HTML case the reported name becomes the zip file; if zipping fails,
			// ari is replaced by the error result, which still receives the FileDef below with the
			// HTML name.
			if ((def.getFormat() == FormatTypes.HTML.intType())
					&& (def.getTarget() == 1)) {
				try {
					outputFile = zipResultFolder(outputFile);
					resultName = FileUtil.getFileName(outputFile);
				} catch (WRException wrex) {
					Logger.logE(wrex);
					ari = new ActionResultImpl(wrex);
				}
			}

			// The returned path is always built from the report set directory plus "/temp/" and
			// the result name, whatever folder the file was written to.
			String repSetDir = E.getRptsetDir().getPath();
			String filePath = repSetDir + "/temp/" + resultName;
			FileDef obj = new FileDef(def.getTarget(), resultName, filePath);
			ari.setResultObject(obj);
		}
		return ari;
	}

	/**
	 * according to export format file extension
	 */
	private String getExtension(int format) {
		switch (format) {
			case 0:
				return (".pdf");
			case 1:
				return (".html");
			case 2:
				return (".xls");
			case 3:
				return (".txt");
			case 4:
				return (".rtf");
			case 5:
				return (".xml");
			case 6:
				return (".ps");
		}
		return "";
	}

	/**
	 * build the path for the zip file
	 */
	private String getZipTempPath(String filePathName) {
		// build path for zip file
		String fileName = FileUtil.getFileName(filePathName);
		// A trailing separator is added so the folder name joins cleanly, e.g. "/x/out" plus
		// zipTempFolder gives "/x/out/zipTempFolder"; the mkdir result is ignored, so an existing
		// folder is reused.
		String filePath = FileUtil.getFilePath(filePathName);
		if (!filePath.endsWith(File.separator))
			filePath += File.separator;
		String zipTempPath = filePath + ZIP_TMP_FOLDER;
		// make the temp zip path
		File zipTempFolder = new File(zipTempPath);
		zipTempFolder.mkdir();
		return zipTempPath + File.separator + fileName;
	}

	/**
	 * Create a HTML Engine
	 *
	 * @return the built <code>JREngine</code> instance
	 */
	private JREngine createHtmlEngine(JetUUniverse unv,
									  JetRptReportSet rs,
									  IRuntimeQueryInfoProvider runtimeQueryInfoProvider)
			throws WRException {
		// The engine is created from the given set but then runs on a second deep copy with a
		// fresh naming system, so the gadget path works on a copy of the clone.
		JREngine jreBean = ExportKit.getEngineBean(rs,
												   unv,
												   runtimeQueryInfoProvider);
		JetRptReportSet rptSetClone = (JetRptReportSet) rs.deepDupWithName();
		rptSetClone.createNamingSystem();
		JetRptReportSet.afterNewTree(rptSetClone);
		jreBean.setUnvAndRptSet(unv, rptSetClone);
		return jreBean;
	}

	/**
	 * create a <code>ExportInfo</code> instance
	 */
	private ExportInfo createExportInfo(String fileName, String reportName, String viewName) {
		ExportInfo einfo = new ExportInfo();
		einfo.setFileName(fileName);
		einfo.setReportName(reportName);
		einfo.setViewName(viewName);
		return einfo;
	}

	/**
	 * do the export task
	 *
	 * @throws WRException if an error occurs
	 */
	private boolean exportReport(JREngine en, ExportInfo einfo, ExportDef def) throws WRException {
		// Dispatches on the same format codes as getExtension; PDF also gets the user info, an
		// unknown format leaves ret false so _doAction reports failure, and any exception from the
		// engine is wrapped in a WRException.
		boolean ret = false;
		try {
			switch (def.getFormat()) {
				case 0:
					ret = en.exportToPDF(einfo, ExportKit.buildPDFParameter(def,
																			E.getUserInfo()));
					break;
				case 1:
					ret = en.exportToHtml(einfo, ExportKit.buildHtmlParameter(def));
					break;
				case 2:
					ret = en.exportToXls(einfo, ExportKit.buildExcelParameter(def));
					break;
				case 3:
					ret = en.exportToText(einfo, ExportKit.buildTextParameter(def));
					break;
				case 4:
					ret = en.exportToRtf(einfo, ExportKit.buildRtfParameter(def));
					break;
				case 5:
					ret = en.exportToXML(einfo, ExportKit.buildXmlParameter(def));
					break;
				case 6:
					ret = en.exportToPS(einfo, ExportKit.buildPSParameter(def));
					break;
			}
		} catch (Exception e) {
			throw new WRException(327690, e);
		}
		return ret;
	}

	/**
	 * zip the result folder generated by processor
	 *
	 * @return zip file path name
	 * @throws WRException if an error occurs
	 */
	private String zipResultFolder(String filePathName) throws WRException {
		// build the file list in the zip folder
		String resultFolder;
		// The folder to zip is everything before the last separator, i.e. the zipTempFolder made
		// by getZipTempPath; only its direct entries from listFiles are passed, and a null listing
		// gives an empty zip list.
		int idx = filePathName.lastIndexOf(File.separator);
		String zipName = FileUtil.getFileNameWithoutSuffix(filePathName);
		resultFolder = filePathName.substring(0, idx);
		File folder = new File(resultFolder);
		List fileList;
		File[] files = folder.listFiles();
		if (files != null) {
			fileList = Arrays.asList(files);
		} else {
			fileList = new ArrayList();
		}

		// create zip file to the temp folder
		String tempFolderPath = E.getRptsetTemp().getAbsolutePath();
		if (!tempFolderPath.endsWith(File.separator)) {
			tempFolderPath += File.separator;
		}
		// The zip takes the output name without its suffix, e.g. ".../zipTempFolder/abc.html"
		// gives "abc.zip" in the report set temp folder.
		String zipFilePath = tempFolderPath + zipName + ".zip";

		try {
			FileUtil.buildZipFile(zipFilePath, fileList);
		} catch (IOException e) {
			throw new WRException(65537, e);
		}

		// delete the result folder
		FileUtil.deletePath(resultFolder);
		return zipFilePath;
	}

	/**
	 * error listener for progressive engine
	 */
	static class WEngineErrorListenerImpl implements EngineErrorListener {
		private List errors = null;
		private List errorTypes = null;

		public WEngineErrorListenerImpl() {
			this.errors = new ArrayList();
			this.errorTypes = new ArrayList();
		}

		public void noteError(Thread errorThread, Throwable err, int errNum, String errorDesc) {
			if (err != null) {
				this.errors.add(err);
				this.errorTypes.add(new Integer(errNum));
			}
		}

		public void notifyReceiver(EngineErrorListener l) {
		}

		public void ThreadException(Thread t, Throwable e) {
			if (e != null) {
				this.errors.add(e);
				this.errorTypes.add(new Integer(-1));
			}
		}

		public synchronized List getAllErrors() {
			return this.errors;
		}

		public synchronized List getAllErrorTypes() {
			return this.errorTypes;
		}

		public synchronized void clearErrors() {
			this.errors.clear();
			this.errorTypes.clear();
		}
	}

	// get export output file path.
	private String buildOutputPath(ExportDef def, AbStructuredEngine abSE) {
		// Any folder part of a user-supplied name is stripped, so the file always lands in the
		// chosen folder.
		String fileName = def.getFileName();
		if (fileName != null) {
			fileName = getBaseName(fileName);
		}
		int format = def.getFormat();
		String folder = null;

		// get folder
		if (def.getTarget() == 2) { // Archive
			String userName = abSE.getUserName();
			ExResourceManager rmi = (ExResourceManager) ctx.getJRRptServer().getResourceManager();
			String userPath = rmi.getArchivePath(userName);
			folder = rmi.getLocalPath(userPath);
		} else {
			folder = E.getRptsetTemp().getAbsolutePath();
		}

		if (!folder.endsWith(File.separator)) {
			folder += File.separator;
		}
		String extension = this.getExtension(format);

		// Excel exports with i_ver equal to 1 get ".xlsx" instead of ".xls".
		if (format == FormatTypes.EXCEL.intType()) {
			int ver = def.get("i_ver").intValue();
			if (ver == 1) {
				extension = ".xlsx";
			}
		}

		StringBuilder fileNameStrB = new StringBuilder(folder);
		// Do not add the extension if the file name has been input.
		if ((fileName == null) || (fileName.trim().length() == 0)) {
			fileNameStrB.append(Tools.getUniqueID().toString());
			fileNameStrB.append(extension);// extension has '.'.
		} else {
			fileNameStrB.append(fileName);
			// Do not add the extension if the file ends with it, regardless of
			// uppercase and lowercase.
			if (!fileName.toLowerCase().endsWith(extension)) {
				fileNameStrB.append(extension);
			}
		}
		return fileNameStrB.toString();
	}

	// get the last name component of a file name, without any folder part.
	private static String getBaseName(String name) {
		// Cuts after the last forward or back slash, e.g. "q1\\sub/sum.pdf" gives "sum.pdf"; a
		// name with neither is returned unchanged.
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return (idx == -1) ? name : name.substring(idx + 1);
	}

	// change Page or panel size on JetReport.
	private ActionResultImpl applyPageDef(JetRptReport report, JetUUniverse unv, PageDef def) {
		JetRptPagePanel pagePanel = ((JetRptPagePanel[]) TemplateKit.getPagePanels(report).get(1))[0];

		// Adjust unit
		try {
			int mediaType = def.getMediaType();
			// A non-custom media type is converted to pixels in place, then its media type is
			// restored because convert(0) changes it.
			if (def.getMediaType() != 0) { // 0 is Custom mediaType
				def.convert(0); // use def to hold unit px
				def.setMediaType(mediaType); // keep original mediaType
			}
		} catch (JSONException e) {
			WRException wrEx = new WRException(196610, e);
			return new ActionResultImpl(wrEx);
		}

		Vector objVct = new Vector();
		objVct.add(pagePanel);

		// Pixel sizes are turned into report units with the client resolution before being sent as
		// property strings.
		int rsu = Context.getClientResolution();
		Hashtable param = new Hashtable();
		param.put("Width", Double.toString(Unit.convertPixelToUnit(def.getWidth(),
																   rsu)));
		param.put("Height", Double.toString(Unit.convertPixelToUnit(def.getHeight(),
																	rsu)));

		// The panel's current margins are read before the edit; only left and right are replaced
		// by the definition's values, and only when it has a page type name.
		double leftmargin = pagePanel.leftmargin.getUnit();
		double rightmargin = pagePanel.rightmargin.getUnit();
		double topmargin = pagePanel.topmargin.getUnit();
		double bottommargin = pagePanel.bottommargin.getUnit();

		if (def.getTypeName().trim().length() > 0) {
			leftmargin = Unit.convertPixelToUnit(def.getMarginLeft(), rsu);
			rightmargin = Unit.convertPixelToUnit(def.getMarginRight(), rsu);
			param.put("TopMargin",
					  Double.toString(Unit.convertPixelToUnit(def.getMarginTop(), rsu)));
			param.put("RightMargin", Double.toString(rightmargin));
			param.put("BottomMargin",
					  Double.toString(Unit.convertPixelToUnit(def.getMarginBottom(), rsu)));
			param.put("LeftMargin", Double.toString(leftmargin));
			param.put("Orientation", PageTypes.ORIENTNAMES()[def.getOrientation()]);
			// Media type 1 sends the definition's type name as PageType; every other case sends
			// "Custom size".
			if (def.getMediaType() == 1) {
				param.put("PageType", def.getTypeName());
			} else {
				param.put("PageType", "Custom size");
			}
		} else {
			param.put("PageType", "Custom size");
		}
		new EditObjectsPropertiesActionBuilder(unv, report, objVct, param, null).build()
																				.doAction();

		// change HeaderPanel/FooterPanel Bodypanel
		Vector objs = pagePanel.getChildren();
		double pageW = Unit.convertPixelToUnit(def.getWidth(), rsu);
		double H = pageW - leftmargin - rightmargin; // object width
		// Each child panel is given the page width minus left and right margins; headers and
		// footers keep their own heights, any other panel reuses the last header or footer height
		// seen (0 before any), and objHHolder and objFHolder keep those heights for the body
		// calculation.
		int headorfoot = 0, objH = 0;
		int objHHolder = 0, objFHolder = 0; // holds the heights of HeaderPanel and FooterPanel.
		for (Iterator it = objs.iterator(); it.hasNext(); ) {
			JetObject obj = (JetObject) it.next();
			if (obj instanceof JetRptPageHeaderPanel) {
				headorfoot = ((JetRptPageHeaderPanel) obj).height.getUnit();
				objH = headorfoot;
				objHHolder = headorfoot;
			} else if (obj instanceof JetRptPageFooterPanel) {
				headorfoot = ((JetRptPageFooterPanel) obj).height.getUnit();
				objH = headorfoot;
				objFHolder = headorfoot;
			} else {
				objH = headorfoot;
			}
			param = new Hashtable();
			param.put("Width", Double.toString(H));
			param.put("Height", Double.toString(objH));
			Vector _vct = new Vector();
			_vct.add(obj);
			new EditObjectsPropertiesActionBuilder(unv,
												   report,
												   _vct,
												   param,
												   null).build()
														.doAction();
			// change object in Panel[Header,Body,Footer...].
			Vector panelObjs = obj.getChildren();
			// Only the first child of a panel is checked; a tabular there is scaled horizontally
			// alone, e.g. an available width of 700 over a table width of 350 gives xratio 2.
			if (panelObjs != null && panelObjs.size() != 0) {
				JetObject _obj = (JetObject) panelObjs.get(0);
				double w = pageW - leftmargin - rightmargin;
				if (_obj instanceof JetRptTabular) {
					JetRptTabular tab = (JetRptTabular) _obj;
					int width = tab.width.getUnit();
					int height = tab.height.getUnit();
					double xratio = w / width;
					double yratio = 1;
					new ResizeTabulaBuilder(report, tab, 1, xratio, yratio, true).build()
																				 .doAction();
				}
			}
		}

		// change object in pageBody.
		JetObject rptBody = (JetObject) report.getRptBody();
		Vector _objs = rptBody.getChildren();
		// Height left for the body is the page height minus header and footer heights; body
		// tabulars are scaled on both axes, with yratio also removing the top and bottom margins
		// read before the edit.
		double l = Unit.convertPixelToUnit(def.getHeight(), rsu) - objHHolder - objFHolder; // object
		// height
		for (Iterator it = _objs.iterator(); it.hasNext(); ) {
			JetObject obj = (JetObject) it.next();
			if (obj instanceof JetRptTabular) {
				JetRptTabular tab = (JetRptTabular) obj;
				int width = tab.width.getUnit();
				int height = tab.height.getUnit();
				double xratio = (pageW - leftmargin - rightmargin) / width;
				double yratio = (l - bottommargin - topmargin) / height;
				new ResizeTabulaBuilder(report, tab, 1, xratio, yratio, true).build()
																			 .doAction();
			}
		}
		return new ActionResultImpl();
	}

	/**
	 * use last built JetRptReportSet to build a JetRptEngine
	 *
	 * @return the built <code>JREngine</code> instance
	 */
	private JREngine createExportEngine(JetUUniverse unv,
								  JetRptReportSet rptSet,
								  WebReport wrt,
								  JDataService ds,
								  AbStructuredEngine abSE)
			throws WRException {
		// Unlike createHtmlEngine, the engine runs directly on the given set with no further copy;
		// afterNewTree is called before the set is attached.
		JREngine jreBean = ExportKit.getEngineBean(rptSet,
												   unv,
												   abSE.getRuntimeQueryInfoProvider());
		JetRptReportSet.afterNewTree(rptSet);
		jreBean.setReportSet(rptSet);

		// init Engine
		PrincipalAttributes attrs = wrt.getCatAttrs();
		jreBean.setDataService(wrt.getCatalogID(), wrt.getCatalog(), ds);
		jreBean.setUnvAttributes(attrs.getAttributes());

		ResourceDef reportsResourceDef = wrt.getReportInfo().getReportsResourceDef();
		JROAttributes reportSetAttributes = new JROAttributes();
		reportSetAttributes.setDiskPath(reportsResourceDef.getRealPath());
		reportSetAttributes.setServerPath(reportsResourceDef.getPath());

		jreBean.setReportSetAttributes(reportSetAttributes);
		return jreBean;
	}

	/**
	 * Copies every value of the engine's parameter buffer into a Vector; a null buffer gives an
	 * empty Vector.
	 */
	private Vector getParamDescs(AbStructuredEngine abSE) {
		Vector vct = new Vector();
		Map buf = abSE.getParamBuf();
		if (buf != null) {
			ParamDesc pd = null;
			for (Iterator it = buf.values().iterator(); it.hasNext(); ) {
				pd = (ParamDesc) it.next();
				vct.add(pd);
			}
		}
		return vct;
	}

	private boolean isHighPrecision(int format, AbStructuredEngine abSE) {
		// map the export format to the precision configuration type
		int type = 2;
		// Maps each export format code to the precision configuration type; an unknown format
		// keeps type 2, the same as format 0.
		switch (format) {
			case 0:
				type = 2;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 4;
				break;
			case 3:
				type = 3;
				break;
			case 4:
				type = 6;
				break;
			case 5:
				type = 7;
				break;
			case 6:
				type = 5;
				break;
		}
		ConfigurationPrecisionMapping cfm = abSE.getServiceContext()
												.getJRRptServer()
												.getAdminService()
												.getConfigService()
												.getConfigurationPrecisionMapping();
		boolean ret = true;
		// High precision is on unless the configured precision for that type is exactly 1.
		if (cfm.getPrecision(type) == 1) {
			ret = false;
		}
		return ret;
	}

}
