package jet.rptservice.design;

import com.mirevo.util.JRLog;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import jet.bean.ExcelParameter;
import jet.bean.ExportInfo;
import jet.bean.ExportInformation;
import jet.bean.HtmlParameter;
import jet.bean.JREngine;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.bean.XmlParameter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.KeyReportView;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.util.RuntimeInfo;

/**
 * Serves exports for report sets. The id must be in Z and have an engine in SYSTEM_FIELD_TYPE
 * before exportMultiReportTo accepts a request.
 */
public class DesignServiceImpl implements DesignService {

	/**
	 * Maps a report set id to its JREngine. The methods here only read it.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
	/**
	 * Report set ids accepted by addScheduleListeners. An id with an engine but missing here is
	 * still rejected with 250001.
	 */
	private Vector Z = new Vector();

	/**
	 * Exports the reports named in report_names from one report set into one output. On failure it
	 * returns status -1 with the exception, and on success status 0 with this service.
	 * report_names must hold at least one name, because the early error results use its first
	 * entry.
	 */
	public ReportRst exportMultiReportTo(Hashtable params) {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.exportMultiReportTo()..., params: " + params);

		String rptSetId = (String) params.get("rpt_set_id");
		List rptNames = (List) params.get("report_names");

		// The engine is looked up before the request is validated, so an unknown id fails here
		// with 250001.
		JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (engine == null) {
			Exception e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.exportMultiReportTo, rptSetId: "
						+ rptSetId + ", invalid report set id.");
			return new ReportRst(rptSetId, (String) rptNames.get(0), null, -1, e, null);
		}
		JRptSetEngine rptSetEngine = engine.getRptSetEngine();
		if (rptSetEngine == null) {
			Exception e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.exportMultiReportTo, rptSetId: "
						+ rptSetId + ", report set engine is null.");
			return new ReportRst(rptSetId, (String) rptNames.get(0), null, -1, e, null);
		}
		
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The result reports the set's current report and view, which need not be among the
		// exported ones.
		String reportName = rptSet.getCurReportId();
		String viewName = rptSet.getCurReport().getCurViewName();

		//schedule api
		try {
			// Validation runs before any view is changed, so a rejected request leaves every
			// engine untouched.
			addScheduleListeners(params);
		} catch (JRScheduleException e) {
			return new ReportRst(rptSetId, reportName, viewName, -1, e, null);

		}

		String outputPath = (String) params.get("export_file_name");
		OutputStream out = (OutputStream) params.get("export_stream");

		RuntimeInfo runtimeInfo = (RuntimeInfo) params.get("runtime_info");
		boolean isLinkReport = Tools.parseBoolean((String) params.get("with_link_report"), false);		
		RuntimeInfoAgent exportRuntimeInfo = new RuntimeInfoAgent(runtimeInfo, isLinkReport);		
		// addScheduleListeners has already parsed this value, so it is a decimal string here.
		int exportType = Integer.parseInt((String) params.get("export_type"));		
		boolean success = false;
		
		// original runtime info of the views whose runtime info is changed for the export
		HashMap hmViewKey = new HashMap();
		_KeyReportView viewKey = getAllPosterityComponentByClass(
			rptSetId,
			reportName,
			viewName);		
		
		if (JRLog.isTrace(6)) {
			JRLog.trace (6, "reportName: " + reportName + " viewName: " + viewName);
			JRLog.trace (6, "viewKey: " + viewKey + " hashCode: " + viewKey.hashCode());	
		}			
		
		// One entry per requested name, in list order. addParameters keeps this order for the
		// export.
		_KeyReportView[] exportingReportViews = new _KeyReportView[rptNames.size()];				
		// Exports that synchronize on the same key object run one at a time. This keeps one
		// export's runtime info swaps and cache resumes from interleaving with another's.
		synchronized(viewKey){
			for (int n = 0; n < rptNames.size(); n++) {
				String rptName = (String) rptNames.get(n);
				// Each report is exported in its current view.
				String rptViewName = rptSet.getReport(rptName).getCurViewName();
				
				_KeyReportView _krv = new _KeyReportView(rptSetId, rptName, rptViewName);
				exportingReportViews[n] = _krv;
					
				JReportEngine reportEngine = rptSetEngine.getReportViewEngine(rptName, rptViewName);
				JetRptReport report = reportEngine.getReport();	
				RuntimeInfoAgent oriRuntimeInfo = rptSetEngine.getRuntimeInfo(rptName, rptViewName);
				// Views whose runtime info already matches are neither changed nor recorded in
				// hmViewKey.
				boolean sameRuntimeInfo = ReportTools.equals(exportRuntimeInfo, oriRuntimeInfo, report);	
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "exportRuntimeInfo: " + exportRuntimeInfo + 
							"\noriRuntimeInfo: " + oriRuntimeInfo + "\nsameRuntimeInfo: " + sameRuntimeInfo);
				}
				if (!sameRuntimeInfo) {										
					//record
					KeyReportView krv = new KeyReportView(rptName, rptViewName);
					hmViewKey.put(krv, oriRuntimeInfo);
					
					// Caching is switched on before the engine is prepared to restart. It is
					// paired with resumeCacheReportView(true) after the export.
					reportEngine.getReportViewCenter().cacheReportView(true);

					engine.setRuntimeInfo(rptName, runtimeInfo);
					engine.setIsLinkReport(rptName, isLinkReport);	
					
					ScheduleHelper.prepareReStartEngine(reportEngine, false);				
				}		
			}//for
						
			ExportInformation exportInformation = addParameters(outputPath, out, exportingReportViews);	
			// Code 1 is not handled; addScheduleListeners rejects it too. Each builder returns
			// export_parameter as-is when present, else builds one from the other keys.
			switch (exportType) {
			case 0:
				success = engine.exportToHtml(exportInformation, addSpecialFiedls(params));
				break;
			case 2:
				success = engine.exportToPDF(exportInformation, afterChangeParamValues(params));
				break;
			case 3:
				success = engine.exportToPS(exportInformation, aggFunc(params));
				break;
			case 4:
				success = engine.exportToRtf(exportInformation, append(params));
				break;
			case 5:
				success = engine.exportToText(exportInformation, asList(params));
				break;
			case 6:
				success = engine.exportToXls(exportInformation, afterInit(params));
				break;
			case 7:
				XmlParameter xmlParam = afterInitParameter(params);
				// On ClassNotFoundException this is only logged and success stays false, so the
				// result carries engine.getThreadError().
				try {
					success = engine.exportToXML(exportInformation, xmlParam);
				} catch (ClassNotFoundException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
				}
				break;
			default:
				if (JRLog.isTrace(5))
					JRLog.trace(5, "end of DesignService.exportMultiReportTo(), invalid export type: " + exportType);
				Exception e = new JRSInvalidParameterException(250013,
						new String[] { String.valueOf(exportType) }, null);
				return new ReportRst(rptSetId, reportName, viewName, -1, e, null);			
			}
			
			// restore the report view cache of the views whose runtime info was changed
			Set set = hmViewKey.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				KeyReportView krv = (KeyReportView) it.next();
				String reportName2 = krv.getRptName();
				String viewName2 = krv.getViewName();
				RuntimeInfoAgent ori = (RuntimeInfoAgent) hmViewKey.get(krv);

				rptSetEngine.getReportViewEngine(reportName2, viewName2).getReportViewCenter().resumeCacheReportView(true);

				Exception ee = engine.getThreadError();
			}

			if (JRLog.isTrace(6))
				JRLog.trace(6, "end of DesignService.exportMultiReportTo().");
	
			if (!success) {			
				Exception e = engine.getThreadError();
				return new ReportRst(rptSetId, reportName, viewName, -1, e, null);
			} else {
				return new ReportRst(rptSetId, reportName, viewName, 0, null, this);			
			}
					
		}		
	}

	/**
	 * Builds one ExportInfo per view in array order. Path and stream are passed as given, so
	 * either may be null.
	 */
	private ExportInformation addParameters(String path, OutputStream out, _KeyReportView[] exportingReprotViews) {

		ArrayList arrayList = new ArrayList();

		for (int i = 0; i < exportingReprotViews.length; i++) {
			ExportInfo exportInfo = new ExportInfo();
			exportInfo.setReportName(exportingReprotViews[i].append.getRptName());
			exportInfo.setViewName(exportingReprotViews[i].append.getViewName());
			arrayList.add(exportInfo);
		}		
		
		ExportInformation exportInformation = new ExportInformation(arrayList);
		exportInformation.setFileName(path);
		exportInformation.setStream(out);
		
		return exportInformation;
	}
	
	/**
	 * Throws 250001 when rpt_set_id is null, not in Z or has no engine. Throws 250013 when
	 * export_type is missing or not 0 or 2 to 7, and 250014 when neither output key is present. A
	 * non-numeric export_type throws NumberFormatException instead.
	 */
	private void addScheduleListeners(Hashtable params) throws JRScheduleException {

		// Check the validity of request.
		String rptSetId = (String) params.get("rpt_set_id");

		if ((rptSetId == null) || !Z.contains(rptSetId)) {
			throw new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
		}

		if (!SYSTEM_FIELD_TYPE.containsKey(rptSetId)) {
			throw new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
		}

		if (!params.containsKey("export_type")) {
			throw new JRSInvalidParameterException(250013,
					new String[] { null }, null);
		}

		// A present key with a null value also ends in NumberFormatException from parseInt.
		int exportType = Integer.parseInt((String) params.get("export_type"));

		switch (exportType) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			break;
		default:
			throw new JRSInvalidParameterException(250013,
					new String[] { String.valueOf(exportType) }, null);
		}

		// check output
		if (!params.containsKey("export_file_name")
				&& !params.containsKey("export_stream")) {
			throw new JRSInvalidParameterException(250014);
		}		
	}
	
	/**
	 * export_parameter, when present, must be an HtmlParameter, and every other key is then
	 * ignored. Numeric keys below throw NumberFormatException on non-numeric text.
	 */
	private HtmlParameter addSpecialFiedls(Hashtable params) {

		HtmlParameter param = (HtmlParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new HtmlParameter();
		param.setDhtml(false);

		param.setIsNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		param.setIsExportAppletChart(Tools.parseBoolean((String) params.get("b_chart_applet"),
				false));

		param.setIsExportToMultiFiles(Tools.parseBoolean((String) params.get("b_multi_file"), true));

		param.setIsTableFormatHtml(Tools.parseBoolean((String) params.get("b_using_table"), false));

		param.setHasHyperlink(Tools.parseBoolean((String) params.get("b_hyperlink"), true));

		param.setHasPageNumber(Tools.parseBoolean((String) params.get("b_pageno"), true));

		param.setIsAbsoluteFontSize(Tools.parseBoolean((String) params.get("b_absolute"), true));

		param.setIsIncludeDrillDownFile(Tools.parseBoolean((String) params
				.get("b_inc_drill_down_file"), false));

		param.setBrowserType(params.containsKey("browser") ? Integer.parseInt((String) params
				.get("browser")) : 0);

		param.setTitle((String) params.get("title"));

		param.setResolution(params.containsKey("resolution") ? Integer.parseInt((String) params
				.get("resolution")) : -1);

		// Overflow type defaults to 1 when over_flow_type is absent.
		int type = 1;
		param.setOverflowType((params.containsKey("over_flow_type")) ? Integer
				.parseInt((String) params.get("over_flow_type")) : type);

		param.setEmbededCSS(Tools.parseBoolean((String) params.get("embeded_css"), false));

		param.setExportImageType(params.containsKey("image_type") ? Integer
				.parseInt((String) params.get("image_type"))
				: 0);

		String flag = (String) params.get("use_html_table");
		// use_html_table and use_scope are applied only when they hold a valid boolean string.
		// Otherwise the HtmlParameter default stays.
		if (Tools.isValidBooleanStr(flag)) {
			param.setUseHtmlTable(Tools.parseBoolean(flag, false));
		}

		String useScope = (String) params.get("use_scope");
		if (Tools.isValidBooleanStr(useScope)) {
			param.setUseScope(Tools.parseBoolean(useScope, false));
		}

		Properties nlsProp = (Properties) params.get("nls_properties");
		if (nlsProp != null) {
			param.setNLSProperties(nlsProp);
		}

		int[][] ranges = (int[][]) params.get("page_number_range");
		if (ranges != null) {
			param.setExportPageNumberRange(ranges);
		}

		int[] pages = (int[]) params.get("page_number_list");
		if (pages != null) {
			param.setExportPageNumberList(pages);
		}
		return param;
	}
	
	private PDFParameter afterChangeParamValues(Hashtable params) {
		
		PDFParameter param = (PDFParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}
		param = new PDFParameter();
		int[] pages = null;

		param.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		param.setIsSimPrintMode(Tools.parseBoolean((String) params.get("b_print_mode"), false));

		// Defaults to 20 when compress_image is absent.
		int compressRatio = 20;
		String cr = (String) params.get("compress_image");
		if (cr != null) {
			compressRatio = Integer.parseInt(cr);
		}
		param.setImageCompressRatio(compressRatio);

		param.setTransparent(Tools.parseBoolean((String) params.get("b_transparent"), false));

		param.setToc(Tools.parseBoolean((String) params.get("b_toc"), false));

		param.setDrill(Tools.parseBoolean((String) params.get("b_drill"), false));

		param.setPassword((String) params.get("parssword"));

		pages = (int[]) params.get("page_number_list");
		param.setExportPages(pages);

		int[][] ranges = (int[][]) params.get("page_number_range");
		param.setExportPageRange(ranges);

		// With b_sign true, signature_method must be a decimal string, or parseInt throws.
		if (Tools.parseBoolean((String) params.get("b_sign"), false)) {
			String sigMethd = (String) params.get("signature_method");
			InputStream ks = (InputStream) params.get("diginal_id_stream");
			String ksPsd = (String) params.get("diginal_password");
			param.setDigitalSignature(Integer.parseInt(sigMethd), ks, ksPsd);

			// the reason for the signature
			param.setSigningReason((String) params.get("signature_reason"));
			// the signing location
			param.setSigningLocation((String) params.get("location"));
			// the signer's contact information
			param.setSigningContact((String) params.get("contact_information"));
		}

		if (Tools.parseBoolean((String) params.get("b_encrypt"), false)) {
			// encryption
			boolean is128bits = Tools.parseBoolean((String) params.get("b_strength128bits"), true);

			String userPsd = (String) params.get("encrypt_user_password");
			String ownerPsd = (String) params.get("encrypt_owner_password");
			// Permissions are set only with an owner password, otherwise 0. Print and change
			// values are ORed in as given, copy adds 0x10 and screen reader adds 0x200. Example:
			// print "4" with copy and screen reader gives 4 | 0x10 | 0x200 = 0x214 (532).
			int allow = 0;
			if (ownerPsd != null) {
				// if owner password has been set, 
				// then set the permission
				String sAllow = (String) params.get("encrypt_print_allow");
				if (sAllow != null) {
					allow |= Integer.parseInt(sAllow);
				}
				sAllow = (String) params.get("encrypt_change_allow");
				if (sAllow != null) {
					allow |= Integer.parseInt(sAllow);
				}
				allow |= Tools.parseBoolean((String) params.get("encrypt_allow_copy"), false) ? 0x10
						: 0;
				allow |= Tools.parseBoolean((String) params.get("encrypt_allow_screen_reader"),
						false) ? 0x200 : 0;
			}
			param.setEncryption(is128bits, userPsd, ownerPsd, allow);
		}
		return param;
	}

	private ExcelParameter afterInit(Hashtable params) {

		ExcelParameter param = (ExcelParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new ExcelParameter();

		// Word wrap type defaults to 0 when b_word_wrap is absent.
		int wordWrap = 0;
		String wrap_tag = (String) params.get("b_word_wrap");
		if (wrap_tag != null) {
			wordWrap = Integer.parseInt(wrap_tag);
		}
		param.setWordWrapType(wordWrap);

		boolean biff8 = Tools.parseBoolean((String) params.get("b_biff8"), false);
		param.setBiff8(biff8);

		// Header, footer, layout, shared labels, param and gridlines apply only when b_biff8 is
		// false.
		if (!biff8) {
			param.setPrintPageHeaderAndFooter((String) params.get("page_header"),
					(String) params.get("page_footer"));

			param.setNewExcelLayout(Tools.parseBoolean((String) params.get("b_new_excel_layout"),
					false));

			param.setShareLable(Tools.parseBoolean((String) params.get("b_share_label"), false));

			int p = params.containsKey("param") ? Integer.parseInt((String) params
					.get("param")) : 0;
			param.setParam(p);

			param.setPrintGridlinesAble(Tools.parseBoolean((String) params.get("b_print_grid_lines"),
					false));
		}
		String sfmt = (String) params.get("excel_file_format");
		// An absent or empty excel_file_format leaves the default. Only 0 and 1 are applied; other
		// numbers are logged and ignored.
		if (sfmt != null && !sfmt.equals("")) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "excel file format: " + sfmt);
			}
			int fmt = Integer.parseInt(sfmt);
			switch (fmt) {
			case 0:
			case 1:
				param.setFileFormat(fmt);
				break;
			default:
				JRLog.trace(5, "export to excel, invalid format type " + fmt + " , ignore it.");
			}
		}
		return param;
	}

	private XmlParameter afterInitParameter(Hashtable params) {

		XmlParameter param = (XmlParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new XmlParameter();

		param.setOnlyData(Tools.parseBoolean((String) params.get("b_only_data"), false));
		param.setSchemaFile((String) params.get("exist_schema_file"));

		return param;
	}

	private PSParameter aggFunc(Hashtable params) {

		PSParameter param = (PSParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}
		param = new PSParameter();

		param.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		return param;
	}

	private RtfParameter append(Hashtable params) {

		RtfParameter param = (RtfParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}
		param = new RtfParameter();

		param.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		return param;
	}

	private TextParameter asList(Hashtable params) {

		TextParameter param = (TextParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new TextParameter();

		param.setNormalTextFile(Tools.parseBoolean((String) params.get("b_normal_text"), true));

		param.setHasHeadFoot(Tools.parseBoolean((String) params.get("b_has_head_foot"), true));

		param.setCompress(Tools.parseBoolean((String) params.get("b_compress"), false));

		param.setForWinExport(Tools.parseBoolean((String) params.get("b_for_win"), true));

		param.setRepeat(Tools.parseBoolean((String) params.get("b_report"), false));

		param.setUseQuoteMark(Tools.parseBoolean((String) params.get("quote_mark"), true));

		// Only the first character is used, and an empty string throws
		// StringIndexOutOfBoundsException. An absent key gives a space.
		param.setDelimiter(params.containsKey("delimiter") ? ((String) params
				.get("delimiter")).charAt(0) : ' ');

		param.setResolution(params.containsKey("resolution") ? Integer.parseInt((String) params
				.get("resolution")) : -1);

		// -1 is used for resolution and the UDCH sizes when their keys are absent.
		param.setUDCHWidth(params.containsKey("udch_width") ? Integer.parseInt((String) params
				.get("udch_width")) : -1);

		param.setUDCHHeight(params.containsKey("udch_height") ? Integer.parseInt((String) params
				.get("udch_height")) : -1);

		return param;
	} 

	/**
	 * Returns null when no engine is registered for rptSetId.
	 */
	public String[] getAvailableDrillMappingName(String rptSetId, String viewName, JetRptObject jetreptobject) {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getAvailableDrillMappingName()..., rptSetId: "
					+ rptSetId + " o: " + jetreptobject);

		JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (engine == null) {			
			Tools.logTrace(6, "error: can't get JREngine!");
			return null;
		}

		return engine.getAvailableDrillMappingName(viewName, jetreptobject);
	}
	
	/**
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param viewName
	 * @param newReportName
	 * @param orgReportName
	 * @return always true, the new dbfield is accepted without checks
	 */
	public boolean checkInsertDbfield(String rptSetId,String rptName, String viewName,String newReportName,String orgReportName){		
		return true;
	}

	/**
	 * 
	 * @param o
	 * @return the object itself or its nearest enclosing group panel, null if it is not inside one
	 */
	private JetRptGroupPanel beforeRun(JetRptObject o) {

		if (o instanceof JetRptGroupPanel) {
			return (JetRptGroupPanel) o;
		} else {
			JetRptObject f = (JetRptObject) o.getParent();
			while (f != null) {
				if (f instanceof JetRptGroupPanel) {
					return (JetRptGroupPanel) f;
				} else {
					f = (JetRptObject) f.getParent();
				}
			}
			return null;
		}
	}
	
}
