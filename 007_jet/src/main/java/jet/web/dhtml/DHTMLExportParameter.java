package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import jet.bean.PDFParameter;
import jet.rptservice.api.design.DesignService;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.web.dhtml.util.MapUtil;

public class DHTMLExportParameter {

	private int errorKey = -1;
	private int exceptionKey = -1;
	
	private int optionFormat = -1;

	private boolean saveToVersion, saveToFile, saveInLocal, useScriptApi;

	private String fileName, filePath, userSaveFileName;

	private ExportDef exportDef;
	// whether the exported result is packed into a zip file
	public boolean zipFile = false;
	public boolean isZipRsd = false;
	private Hashtable exportParam = null;

	private Hashtable returnParam = new Hashtable();

	private Hashtable inputParams = null;

	public final static String zipFolder = "zipTempFolder";

	private boolean getBoolean(Hashtable paramHashtable, Object key) {
		return Boolean.valueOf((String) paramHashtable.get(key))
				.booleanValue();
	}

	private String sessionId = null;

	/**
	 * Picks the export parameters named by the criterion table from the export options.
	 */
	private Hashtable selectCriterion(Hashtable exportOptions, String criterion[][]) {
		Hashtable newHashtable = new Hashtable();
		Hashtable tempHashtable = new Hashtable();
		for (int i = 0; i < criterion.length; i++) {
			if (!tempHashtable.keySet().contains(criterion[i][1])) {
				if (criterion[i].length > 1)
					if (exportOptions.get(criterion[i][1]) != null) {
						newHashtable.put(criterion[i][1],
								exportOptions.get(criterion[i][1]));
						tempHashtable.put(criterion[i][1], true);
					} else if (criterion[i].length == 3) {
						newHashtable.put(criterion[i][1],
								MapUtil.getValue(exportOptions,
										criterion[i][0], criterion[i][2]));
					} else if (criterion[i].length == 4) {
						newHashtable.put(criterion[i][1],
								MapUtil.getValue(exportOptions,
										criterion[i][0], criterion[i][2],
										criterion[i][3]));
					} else if (criterion[i].length == 2) {
						Object object = exportOptions.get(criterion[i][0]);
						if (null != object) {
							newHashtable.put(criterion[i][1], object);
							tempHashtable.put(criterion[i][1], true);
						}
					}
			}
		}
		return newHashtable;
	}

	/**
	 * Builds the export parameters of a report sheet from the request options.
	 */
	public DHTMLExportParameter(Hashtable map, DHTMLSession session, DHTMLRptSet rptSet,
			DHTMLRptSheet rptSheet, DesignService designService) {
		this.inputParams = map;
		sessionId = session.getSessionId();
		String value = (String) map.get("jrd_objdef");
		if (value != null)
			try {
				ExportDef def = ExportDef.parse(value);
				PreferenceKit.checkExportOption(def);
				inputParams = loadExportDef(map, def);
			} catch (JSONException e) {
				if (JDLog.isError(3)) {
					JDLog.error(3, e);
				}
			}

		exportDef = (ExportDef) inputParams.get("jrd_objdef");

		optionFormat = Integer.parseInt((String) MapUtil.getValue(inputParams,
				"option_format", new Integer(-1), ""));

		if (exportDef == null) {
			exportDef = new ExportDef(-1);
		}
		
		fileName = (String) MapUtil.getValue(inputParams,
				"Save_to_Filename", rptSheet.getRptId(), "");

		saveToVersion = "true".equals(map.get("Save_to_Version")) ? true : false;
	
		saveToFile = "true".equals(map.get("Save_to_File")) ? true : false;
		
		saveInLocal = "true".equals(map.get("check_saveinlocal")) ? true : false;
		
		useScriptApi = "true".equals(map.get("is_use_script_api")) ? true : false;												
		userSaveFileName = (String) MapUtil.getValue(map, "usersavefilename","");
		if(!"".equals(userSaveFileName)) userSaveFileName = DHTMLUtil.unescape(userSaveFileName);
		
		if (saveToVersion == false && saveInLocal == false){
			saveToFile = true; // then only can use Save_to_File
		}
		if(saveToVersion) {
			fileName = userSaveFileName;
		} else {
			long time = System.currentTimeMillis();
	  		fileName = fileName + String.valueOf(time); 
		}
		
		StringBuilder openPath = new StringBuilder(rptSheet.getVFilePath()).append("/");
		
		switch (optionFormat) {

		case 3:
			errorKey = 2910051;
			exceptionKey = 910060;
			exportParam = new Hashtable();
			fileName = fileName + ".ps";
			openPath.append(fileName).append("?");
			openPath.append("opentype").append("=").append(String.valueOf(3));
			returnParam.put("open_multiple_file_path",openPath.toString());
			boolean b_postscript_ifNoMargin = "true"
					.equals(map.get("ps_is_no_margin")) ? true : false;
			exportParam.put("export_type", String.valueOf(3));
			exportParam.put("b_no_margin", ""
					+ b_postscript_ifNoMargin);
			break;
	
		case 4:
			errorKey = 2910009;
			exceptionKey = 910061;
			exportParam = new Hashtable();
			fileName = fileName + ".rtf";
			openPath.append(fileName).append("?");
			openPath.append("opentype").append("=").append(String.valueOf(4));
			returnParam.put("open_multiple_file_path",openPath.toString());
			boolean b_rtf_ifNoMargin = "true".equals(map.get("rtf_is_no_margin")) ? true
					: false;
			boolean b_isRTFFlow = "true".equals(map.get("rtf_is_rtf_flow")) ? true
					: false;
			exportParam.put("export_type", String.valueOf(4));
			exportParam
					.put("b_no_margin", ""+ b_rtf_ifNoMargin);
			exportParam.put("b_rtf_flow", "" + b_isRTFFlow);
			break;
	
		case 6:
			errorKey = 2910014;
			exceptionKey = 910057;
			
			String suffix = (String) map.get("filesuffix");
			if (suffix == null) {
				String versionStr = (String) map.get("i_ver");
				if (versionStr == null) {
					versionStr = "0";
				}
				suffix = versionStr.equals("0") ? ".xls" : ".xlsx";
			}
			fileName = fileName + suffix;
	
			openPath.append(fileName).append("?");
			openPath.append("opentype").append("=").append(String.valueOf(6));
			exportParam = xlsParameters(map);
			returnParam.put("open_multiple_file_path",openPath.toString());
			break;
	
		case 7:
			errorKey = 2910020;
			exceptionKey = 910062;
			exportParam = new Hashtable();
			fileName = fileName + ".xml";
			openPath.append(fileName).append("?");
			openPath.append("opentype").append("=").append(String.valueOf(7));
			returnParam.put("open_multiple_file_path",openPath.toString());
			boolean b_xml_IfOnlyData = "true"
					.equals(map.get("xml_is_only_data")) ? true : false;
			String xml_schema_file_name = (String) map
					.get("xml_schema_file_name");
			exportParam.put("export_type", String.valueOf(7));
			exportParam.put("b_only_data", ""
					+ b_xml_IfOnlyData);
			if (xml_schema_file_name == null) {
				xml_schema_file_name = "";
			}
			if (!xml_schema_file_name.equals("")) {
				exportParam.put("exist_schema_file",
						xml_schema_file_name);
			}
			if (saveInLocal)
				zipFile = true;
			break;

		case 0:
			errorKey = 2910039;
			exceptionKey = 910058;
			fileName = fileName + ".html";
			exportParam = htmlParameters(map, rptSet);
	
			if ("true".equals(getExportParam().get("b_multi_file"))){
				openPath.append(getFileName().replaceFirst("\\.html", "_1\\.html"));
			    String temp = openPath.toString();
			    returnParam.put("open_multiple_file_path",temp);
			} else{
				openPath.append(getFileName());
				String temp = openPath.toString();
				returnParam.put("open_multiple_file_path",temp);
			}		
			if (saveInLocal)
				zipFile = true;
			break;

		case 2:
			errorKey = 2910031;
			exceptionKey = 910056;
			exportParam = pdfParameters(map, rptSheet);
			fileName = fileName + ".pdf";
			openPath.append(fileName).append("?");
			openPath.append("opentype").append("=").append(String.valueOf(2));
			String filePathPDF = openPath.toString();
			returnParam.put("open_multiple_file_path",filePathPDF);
			if (saveInLocal && "true".equals(exportParam.get("b_drill")) )
				zipFile = true;
			break;

		case 5:
			errorKey = 2910023;
			exceptionKey = 910059;
			exportParam = textParameters(map);
			if (",".equals(getExportParam().get("delimiter"))
					&& "false".equals(getExportParam().get("b_normal_text")))
				fileName = fileName + ".csv";
			else
				fileName = fileName + ".txt";
			openPath.append(fileName).append("?");
			openPath.append("opentype").append("=").append(String.valueOf(5));
			String filePathTXT= openPath.toString();
			returnParam.put("open_multiple_file_path",filePathTXT);
			break;
		case 999:
			exportParam = new Hashtable();
			fileName = fileName + ".rsd";
			isZipRsd = "true".equals(map.get("isZipRsd"));
			openPath.append(fileName).append("?");
			openPath.append("opentype").append("=").append(String.valueOf(999));
			String filePathRSD = openPath.toString();
			returnParam.put("open_multiple_file_path",filePathRSD);
			break;
		default:
			break;
		}
	
		if (saveToVersion) {
			filePath = DHTMLUtil.getVersionFile(session.getUserName(),fileName);
			filePath = filePath.substring(0, filePath.indexOf(fileName));
		} else {
			filePath = rptSheet.getPath() + File.separator;
		}
		exportParam.put("rpt_name", rptSheet.getRptId());
        exportParam.put("rpt_set_id", rptSet.getRptSetId());
		
		if (!isZipFile()){
			exportParam.put("export_file_name", filePath + fileName);		
		} else {
			exportParam.put("export_file_name", filePath + zipFolder + File.separator + fileName);
			String temp = (String)returnParam.get("open_multiple_file_path");
			boolean dealResult = true;
			switch (optionFormat) {
			case 0:
				temp = temp.replaceFirst("\\.html", "\\.zip");
				temp = temp + "?opentype=" + String.valueOf(0);
				break;
			case 7:
				temp = temp.replaceFirst("\\.xml", "\\.zip");
				break;
			default:
				dealResult = false;
			}
			if (dealResult)
				returnParam.put("open_multiple_file_path",temp);
		}

		// use our RuntimeInfo to replace engine default RuntimeInfo
		RuntimeInfo inf = buildRuntimeInfo(map);
		if(JDLog.isTrace(4)){
			JDLog.trace(4,"dhtml export runtime info: styleGroup="+ inf.getExportStyleGroup()+ ",isHighPrecision=" + inf.isHighPrecision());
		}
		exportParam.put("runtime_info", inf);

		// handle parameters about link report
		if (map.get("with_link_report") != null) {
			exportParam.put("with_link_report",
					map.get("with_link_report"));
		}

		int[] pageNumList=parsePageNumbers(map, rptSheet);
		if(pageNumList!=null){
			exportParam.put("page_number_list", pageNumList);
		}
 

		DHTMLService.getInstance().getDHTMLConfig();
		fileName = isZipFile() ? fileName.replaceFirst("\\.\\w+$", ".zip") : fileName;

		String open_filename = 	fileName+"?"+ "op" + "=" + 19 + "&" +
				"isDynamic" + "=" + "true" + "&" + 
				"sessionid" + "=" + sessionId + "&" +
				"rptsetid" + "=" + rptSet.getRptSetId() + "&" + 
				"rptname" + "=" + URLEncoder.encode(rptSheet.getRptId());
		if(useScriptApi)
			open_filename = open_filename + "&is_use_script_api=true";
		String targeturi = "actionjsp/saveresult.jsp";
		returnParam.put("targeturi",targeturi);
		returnParam.put("open_filename",open_filename);
		returnParam.put("download_filename",fileName);
		returnParam.put("Save_to_Version",""+saveToVersion);
		returnParam.put("Save_to_File",""+saveToFile);
		returnParam.put("is_save_in_local",""+saveInLocal);	
		returnParam.put("option_format",String.valueOf(optionFormat));
		returnParam.put("usersavefilename", userSaveFileName);
	}

	private Hashtable loadExportDef(Hashtable map, ExportDef exportDef) {
		map.put("jrd_objdef", exportDef);
		switch (exportDef.getFormat()) {
		case 1:
			putHtmlOptions(map, exportDef);
			break;
		case 2:
			putExcelOptions(map, exportDef);
			map.put("filesuffix", exportDef.get("i_ver").intValue() == 0 ? ".xls"
					: ".xlsx");
			break;
		case 0:
			putPdfOptions(map, exportDef);
			break;
		case 3:
			putTextOptions(map, exportDef);
			break;
		case 4:
			putRtfOptions(map, exportDef);
			break;
		case 5:
			putXmlOptions(map, exportDef);
			break;
		case 6:
			putPsOptions(map, exportDef);
			break;
		case 7:
			putRsdOptions(map, exportDef);
			break;
		default:
			break;
		}
		Map attrs = exportDef.getAttributes();
		for (String key : (Set<String>) attrs.keySet())
			map.put(key, ((Property) attrs.get(key)).stringValue());
		String temp = FileUtil.getFileNameWithoutSuffix(exportDef.getFileName(), new Pattern[0]);
		map.put("Save_to_Filename", temp);
		map.put("usersavefilename", temp);
		switch (exportDef.getTarget()) {
		case 0:
			map.put("Save_to_File", "true");
			break;
		case 1:
			map.put("check_saveinlocal", "true");
			break;
		case 2:
			map.put("Save_to_Version", "true");
			break;
		}
		String styleGroup = exportDef.getStyleGroup();
		String styleTag = (!"None".equalsIgnoreCase(styleGroup)) && (styleGroup!=null)? "true"
				: "false";
		map.put("hasStyle", styleTag);
		map.put("exportStyleGroup", styleGroup == null ? "None" : styleGroup);
		// load framework-based run report for link-report with
		map.put("with_link_report",String.valueOf(exportDef.isRunWithLinkedRpt()));
		return map;
	}

	private void putPdfOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(2);
		map.put("option_format", expType);
		map.put("export_type", expType);
 
		com.mirevo.web.vfs.Process vf = (com.mirevo.web.vfs.Process) ServiceContext.getInstance().getVFS().getProc()
				.getFile(sessionId);
		UserInfo ui = (UserInfo)vf.getAttribute("user");

		PDFParameter pdfPara = ExportKit.buildPDFParameter(def, ui);
		map.put("export_parameter", pdfPara);
		map.put("pdf_is_check_pdf_drilldown", def.get("b_drill").booleanValue() ? "true"
				: "false");
 
	}
		
	private void putHtmlOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(0);
		map.put("option_format", expType);
		map.put("export_type", expType);
		map.put("export_parameter", ExportKit.buildHtmlParameter(def));
		map.put("html_is_export_to_multi_files", ((Property) def
				.getAttributes().get("b_multi_file")).getValue().toString());
	}

	private void putExcelOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(6);
		map.put("option_format", expType);
		map.put("export_type", expType);
		map.put("export_parameter", ExportKit.buildExcelParameter(def));
	}

	private void putTextOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(5);
		map.put("option_format", expType);
		map.put("export_type", expType);
		map.put("export_parameter", ExportKit.buildTextParameter(def));
	}

	private void putRtfOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(4);
		map.put("option_format", expType);
		map.put("export_type", expType);
		map.put("export_parameter", ExportKit.buildRtfParameter(def));
	}

	private void putXmlOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(7);
		map.put("option_format", expType);
		map.put("export_type", expType);
		
		map.put("export_parameter", ExportKit.buildXmlParameter(def));
	}

	private void putPsOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(3);
		map.put("option_format", expType);
		map.put("export_type", expType);
		map.put("export_parameter", ExportKit.buildPSParameter(def));
	}
    
	private void putRsdOptions(Hashtable map, ExportDef def) {
		String expType = Integer.toString(999);
		map.put("option_format", expType);
		map.put("export_type", expType);
		map.put("isZipRsd", Boolean.toString(def.get("b_zip").booleanValue()));
	}

	// option key, export parameter key and optional default values of the PDF export
	public final String[][] pdfCriterion = { { "pdf_is_check_simulated",
			"b_print_mode", "false" },
			{ "pdf_is_check_pdf_content", "b_toc", "false" },
			{ "pdf_is_check_pdf_drilldown", "b_drill", "false" },
			{ "pdf_is_check_pdf_sign", "b_sign", "false" },
			{ "pdf_is_check_pdf_encrypt", "b_encrypt", "false" },
			{ "pdf_encrypt_check_enablecopy", "encrypt_allow_copy", "false" },
			{ "pdf_is_check_pdf_nomargin", "b_no_margin", "true" },
			{ "pdf_image_compress_ratio", "compress_image", "20", "" },
			{ "pdf_encrypt_compatibitly", "b_strength128bits",
					"1" },
			{ "pdf_encrypt_doc_pasw", "encrypt_user_password" },
			{ "pdf_encrypt_permis_pasw", "encrypt_owner_password" },
			{ "pdf_encrypt_printing_allowed", "encrypt_print_allow",
					"0", "" },
			{ "pdf_encrypt_changes_allowed", "encrypt_change_allow",
					"40",
					"" },
			{ "pdf_encrypt_check_enableaccess",
					"encrypt_allow_screen_reader", "true" },
			{ "pdf_sign_method", "signature_method",
					"2", "" },
			{ "pdf_sign_digitalId", "pdf_sign_digitalId",},
			{ "pdf_sign_user_pasw", "diginal_password"},
			{ "pdf_sign_reason_for_sign", "signature_reason",},
			{ "pdf_sign_edit_by_yourself", "signature_reason" ,},
			{ "pdf_sign_location", "location" },
			{ "pdf_sign_contact_information", "contact_information" },
			{ "pdf_is_check_pdf_imagecompress", "pdf_is_check_pdf_imagecompress", "false" },
			{ "pdf_encrypt_check_perms", "pdf_encrypt_check_perms", "false" },
			{ "pdf_encrypt_check_option", "pdf_encrypt_check_option", "true" },

};

	private Hashtable pdfParameters(Hashtable map, DHTMLRptSheet rptSheet) {
		Hashtable newHashtable = selectCriterion(map, pdfCriterion);
		newHashtable.put("export_type", String.valueOf(2));
		
		if (getBoolean(newHashtable, "b_sign")) {
			byte[] buf = rptSheet.getByteArrayContent();
			if (buf == null) {
				String filePath = (String) newHashtable.remove("pdf_sign_digitalId");
				FileInputStream fileInputStream = null;
				try {
					fileInputStream = new FileInputStream(filePath);
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

					while (true) {
						int readByte = fileInputStream.read();
						if (readByte >= 0)
							byteArrayOutputStream.write(readByte);
						else
							break;
					}
					buf = byteArrayOutputStream.toByteArray();
				} catch (Throwable e) {
					JDLog.error(2, e);
					buf = new byte[1];
				} finally {
					try {
						fileInputStream.close();
					} catch (Throwable e) {
						JDLog.error(2, e);
					}
				}
			}

			ByteArrayInputStream inputStream = new ByteArrayInputStream(buf);
			if (newHashtable.get("signature_method") != null
					&& newHashtable.get("diginal_password") != null) {
				newHashtable.put("diginal_id_stream", inputStream);
				if(map.get("export_parameter")!=null){
					((PDFParameter)map.get("export_parameter")).setDigitalSignature(Integer.parseInt((String)newHashtable.get("signature_method")), buf, (String)newHashtable.get("diginal_password"));
				}
			} else {
				newHashtable.remove("signature_method");
				newHashtable.remove("diginal_password");
			}
		}
		if (getBoolean(newHashtable, "b_encrypt")) {
			if (getBoolean(newHashtable, "pdf_encrypt_check_option")) {
				if ("0".equals(newHashtable.get("b_strength128bits"))) {
					newHashtable.put("b_strength128bits", "false");
				}
				if ("1".equals(newHashtable.get("b_strength128bits"))) {
					newHashtable.put("b_strength128bits", "true");
				}
			}
			newHashtable.remove("pdf_encrypt_check_option");

			if (!getBoolean(newHashtable, "pdf_encrypt_check_perms")
					&& null == newHashtable.get("encrypt_owner_password")) {
				newHashtable.remove("encrypt_owner_password");
				newHashtable.remove("encrypt_print_allow");
				newHashtable.remove("encrypt_change_allow");
				newHashtable.remove("encrypt_allow_copy");
				newHashtable.remove("encrypt_allow_screen_reader");
			}			
			newHashtable.remove("pdf_encrypt_check_perms");			
		}
		newHashtable.remove("pdf_is_check_pdf_imagecompress");
		return newHashtable;
	}

	public final String[][] xlsCriterion = { { "word_wrap_select",
			"b_word_wrap", String.valueOf(0) },
			{ "is_new_excel_layout_enable", "b_new_excel_layout", "true" },
			{ "is_excel_2000_enable", "b_biff8", "false" },
			{ "export_Advanced_Print_Page_Header", "page_header", "" },
			{ "export_Advanced_Print_Page_Footer", "page_footer", "" },
			{ "xls_is_print_gridline", "b_print_grid_lines", "false" },
			{ "is_has_shapes_enable", "is_has_shapes_enable", "false" },
			{ "is_advanced_enable", "is_advanced_enable", "false" } };

	private Hashtable xlsParameters(Hashtable paramHashtable) {
		Hashtable newHashtable = selectCriterion(paramHashtable, xlsCriterion);
		newHashtable.put("export_type", String.valueOf(6));
		if (newHashtable.get("b_word_wrap") == null) newHashtable.put("b_word_wrap", String.valueOf(0));
		if ("".equals(newHashtable.get("b_word_wrap"))) {
			newHashtable.remove("b_word_wrap");
		}
		boolean b_biff8_enable = "true".equals(newHashtable.get("b_biff8")) ? true
				: false;
			
		if ("".equals(newHashtable.get("b_biff8"))) {
			newHashtable.remove("b_biff8");
		}
		if ("".equals(newHashtable.get("b_new_excel_layout")) || b_biff8_enable ) {
			newHashtable.remove("b_new_excel_layout");
		}
		//params = 0 to close excel shapes,param = 1 to add excel shapes
		//if excel is biff8,"param" is useless , so just remove it;..
		if(!"".equals(newHashtable.get("is_has_shapes_enable")) && !b_biff8_enable ){ 
			if("true".equals(newHashtable.get("is_has_shapes_enable"))){
			  newHashtable.put("param",String.valueOf(1));
			} else {			  
			  newHashtable.put("param",String.valueOf(0));
			}
		} 
		newHashtable.remove("is_has_shapes_enable");
		
		if("true".equals(newHashtable.get("is_advanced_enable")) && (!b_biff8_enable) ) {
			
		} else {
			newHashtable.remove("page_header");
			newHashtable.remove("page_footer");
			newHashtable.remove("b_print_grid_lines");
		}
		newHashtable.remove("is_advanced_enable");
		return newHashtable;
	}

	public final String[][] htmlCriterion = {
			{ "html_is_use_html_data_table", "use_html_table", "false" },
			{ "html_is_use_scope_attribute", "use_scope", "false" },
			{ "html_browser_type", "browser", String.valueOf(0) },
			{ "html_export_image_type", "image_type", String.valueOf(0)  , "" },
			{ "html_overflow_type", "over_flow_type", String.valueOf(0) },
			{ "html_resolution", "resolution", "96", "" },
			{ "html_title", "title", "" },
			{ "html_is_export_applet_chart", "b_chart_applet", "true" },
			{ "html_is_embedded_CSS", "embeded_css", "false" },
			{ "html_is_export_to_multi_files", "b_multi_file", "false" },
			{ "html_is_has_hyperlink", "b_hyperlink", "true" },
			{ "html_is_has_pagenumber","b_pageno","true" },
			{ "html_is_include_drill_down", "b_inc_drill_down_file", "false" },
			{ "html_is_no_margin", "b_no_margin", "false" },
			{ "html_is_absolute_font_size", "b_absolute", "true" },
			{ "html_is_export_image_type", "html_is_export_image_type", "false"}
	};

	private Hashtable htmlParameters(Hashtable paramHashtable,
			DHTMLRptSet rptSet) {
		Hashtable newHashtable = selectCriterion(paramHashtable,
				htmlCriterion);
		newHashtable.put("export_type", String.valueOf(0));

		if ("".equals(newHashtable.get("title"))) {
			newHashtable.remove("title");
		}
		// if no need of image type, use default
		if (!"true".equals(newHashtable.get("html_is_export_image_type"))) {
			newHashtable.put("image_type", String.valueOf(0));
		}
		newHashtable.remove("html_is_export_image_type");
		if (!"true".equals(newHashtable.get("embeded_css"))) {
			newHashtable.put("embeded_css", "false");
		}
		//when export to multiple file but not includes the header an footer
		if ("true".equals(newHashtable.get("b_multi_file"))) {
			newHashtable.remove("b_hyperlink");
			newHashtable.remove("b_pageno");
		}
		
		Properties nlsProps = createNlsProperties(rptSet);
		
		try {
			newHashtable.put("nls_properties",nlsProps);
		} catch ( Exception e ) {
			// a missing NLS result is replaced by empty properties
			JDLog.print(e);
			newHashtable.put("nls_properties",new Properties());
		}
		
		return newHashtable;
	}
	
	private Properties createNlsProperties(DHTMLRptSet rptSet) {
		String lang = rptSet.language;
		if( rptSet.country != null && ! "".equals(rptSet.country) ) {
			lang += "_" + rptSet.country;
		}
		return DToolkit.getHTMLNavigateNLSProperties(lang);
	}

	public String[][] textCriterion = {
			{ "txt_is_repeat", "b_report", "false" },
			{ "txt_is_compress", "b_compress", "false" },
			{ "txt_is_use_quote_mark", "quote_mark", "false" },
			{ "txt_is_for_win_export", "b_for_win", "true" },					
			{ "b_normal_text", "b_normal_text", "true" },
			{ "txt_is_normal_text_file", "b_normal_text", "true" },
			{ "txt_is_has_head_foot", "b_has_head_foot", "true" },
			{ "txt_resolution", "resolution", "96", "" },
			{ "txt_delimiter", "delimiter", "," },
			{ "delimiter", "delimiter", "," },
			{ "txt_udch_width", "udch_width", "" },
			{ "txt_udch_height", "udch_height", "" } };

	private Hashtable textParameters(Hashtable paramHashtable) {
		Hashtable resultHashtable = selectCriterion(paramHashtable,
				textCriterion);
		resultHashtable.put("export_type", String.valueOf(5));
		String delimiter = (String) resultHashtable.get("delimiter");
		delimiter = DHTMLUtil.unescape(delimiter);
		resultHashtable.put("delimiter",delimiter);
		if ("".equals(delimiter)) {
			resultHashtable.remove("delimiter");
		} else if("tab".equals(delimiter)){
			resultHashtable.put("delimiter","\t");
		} else if("csv".equals(delimiter)){
			resultHashtable.put("delimiter",",");
		}
		if ("".equals(resultHashtable.get("udch_width"))) {
			resultHashtable.remove("udch_width");
		}
		if ("".equals(resultHashtable.get("udch_height"))) {
			resultHashtable.remove("udch_height");
		}
		return resultHashtable;
	}

	private RuntimeInfo buildRuntimeInfo(Hashtable map) {
		RuntimeInfo inf = EngineRuntimeInfo.createDefaultRuntimeInfo();
		String exportStyleGroup;
		String hasStyle = (String) map.remove("hasStyle");
		String exportStyleGroupValue = (String) map.remove("exportStyleGroup");
		boolean highPrecision = true;

		String tmpprecision = (String) map.remove("precision");

		if (tmpprecision != null) {
			if (tmpprecision.equalsIgnoreCase("high")) {
				highPrecision = true;
			} else if (tmpprecision.equalsIgnoreCase("low")) {
				highPrecision = false;
			} else {
				int format = Integer.parseInt((String) map.get("option_format"));
				highPrecision = isHighPrecision(format);
			}
		} else {
			int format = Integer.parseInt((String) map.get("option_format"));
			highPrecision = isHighPrecision(format);
		}
		inf.setHighPrecision(highPrecision);

		if (hasStyle != null) {
			if (hasStyle.equals("true")) {
				if (exportStyleGroupValue != null
						&& !exportStyleGroupValue.equals("")) {
					if (exportStyleGroupValue.indexOf("Customize") >= 0
							|| exportStyleGroupValue.endsWith("*")) {
						exportStyleGroup = exportStyleGroupValue;
					} else {
						exportStyleGroup = exportStyleGroupValue + "<CSS>";
					}
				} else {
					exportStyleGroup = "None";
				}
			} else {
				int format = Integer.parseInt((String) map.get("option_format"));
				exportStyleGroup = styleGroupName(format);
			}
		} else {
			int format = Integer.parseInt((String) map.get("option_format"));
			exportStyleGroup = styleGroupName(format);
		}
		inf.setExportStyleGroup(exportStyleGroup);

		return inf;
	}

	/**
	 * Parses the export page range option
	 */
	private int[] parsePageNumbers(Hashtable map, DHTMLRptSheet rptSheet) {
		String pageRangeOption = (String) map.remove("pageRange");
		int[] numberList = null;
		if (pageRangeOption == null) {
			numberList = null;
		} else {
			if (pageRangeOption.equals("all")) {
				numberList = null;
			} else if (pageRangeOption.equals("currentPage")) {
				int page = rptSheet.getCurPageNum();
				numberList = new int[] { page };
			} else if (pageRangeOption.equals("pages")) {
				Object pageObj = map.remove("pages");
				if (pageObj instanceof String) {
					String pageList = (String) pageObj;
					numberList = StringUtil.parseInt(pageList);
				} else if (pageObj instanceof String[]) {
					String[] pageStrList = (String[]) pageObj;
					numberList = StringUtil.parseInt(pageStrList);
				}

			}
		}
		return numberList;
	}

	// maps the option format to the precision mapping type
	private boolean isHighPrecision(int format) {
		int type = 2;
		switch (format) {

		case 6:
			type = 4;
			break;

		case 0:
			type = 1;
			break;

		case 2:
			type = 2;
			break;

		case 5:
			type = 3;
			break;

		case 7:
			type = 7;
			break;

		case 4:
			type = 6;
			break;

		case 3:
			type = 5;
			break;
		}
		ConfigurationPrecisionMapping conf = DHTMLService.getInstance().getJRRptServer().getAdminService().getConfigService().getConfigurationPrecisionMapping();
		boolean isHigh = true;
		int precision = conf.getPrecision(type);
		if (precision == 1) {
			isHigh = false;
		}
		return isHigh;
	}

	private String styleGroupName(int format) {
		String ret = "None";
		switch (format) {

		case 6:
			ret = "defined\u0007excel\u0007export\u0007style";
			break;

		case 0:
			ret = "defined\u0007html\u0007export\u0007style";
			break;

		case 2:
			ret = "defined\u0007pdf\u0007export\u0007style";
			break;

		case 5:
			ret = "defined\u0007text\u0007export\u0007style";
			break;

		case 7:
			ret = "defined\u0007xml\u0007export\u0007style";
			break;

		case 4:
			ret = "defined\u0007rtf\u0007export\u0007style";
			break;

		case 3:
			ret = "defined\u0007ps\u0007export\u0007style";
			break;
		}
		return ret;
	}

	public boolean isCheck_saveinlocal() {
		return saveInLocal;
	}

	public Hashtable getExportParam() {
		Object paramObj = inputParams.get("export_parameter");
		if (paramObj != null) {
			exportParam.put("export_parameter", paramObj);
		}
		return exportParam;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFile_path() {
		return filePath;
	}

	public boolean isIs_use_script_api() {
		return useScriptApi;
	}

	public int getOption_format() {
		return optionFormat;
	}

	public String[][] getPdfCriterion() {
		return pdfCriterion;
	}

	public Hashtable getReturnParam() {
		return returnParam;
	}

	public boolean isSave_to_File() {
		return saveToFile;
	}

	public boolean isSave_to_Version() {
		return saveToVersion;
	}
	
	public String getUsersavefilename(){
		return userSaveFileName;
	}

	public boolean isZipFile() {
		return zipFile;
	}

	public int getErrorKey(){
		return errorKey;
	}

	public int getExceptionKey(){
		return exceptionKey;
	}
	
	public boolean isZipRsd() {
		return isZipRsd;
	}
	
	public ExportDef getExportDef(){
		return exportDef;
	}

	public void printLog() {
		if (!JDLog.isTrace(6)) {
			return;
		}
		JDLog.indent("value use for all");
		JDLog.trace(6, 34940031,
				getOption_format() + "");
		JDLog.trace(6, 34940032,
				isSave_to_Version() + "");
		JDLog.trace(6, 34940033,
				getFileName() + "");
		JDLog.trace(6, 34940034,
				isSave_to_File() + "");
		JDLog.trace(6, 34940035,
				isCheck_saveinlocal() + "");
		JDLog.trace(6, 34940036, getFile_path()
				+ getFileName());
		JDLog.trace(6, 34940037,
				isIs_use_script_api() + "");
		JDLog.deIndent("value use for all");
		String showName = null;
		String[][] criterion = null;
		switch (getOption_format()) {
		case 0:
			showName = "HTML";
			criterion = htmlCriterion;
			break;
		case 2:
			criterion = pdfCriterion;
			showName = "PDF";
			break;
		case 3:
			JDLog.indent("value use for postscript");
			JDLog.trace(6, 34940039,
					getExportParam().get("b_no_margin")
							+ "");
			JDLog.deIndent("value use for postscript");
			break;
		case 4:
			JDLog.indent("value use for rtf");
			JDLog.trace(6, 34940040, getExportParam().get("b_no_margin") + "");

			JDLog.trace(6, 34940041,
					getExportParam().get("b_rtf_flow") + "");
			JDLog.deIndent("value use for rtf");
			break;
		case 5:
			criterion = textCriterion;
			break;
		case 6:
			showName = "XLS";
			criterion = xlsCriterion;
			break;
		case 7:
			JDLog.indent("value use for xml");
			JDLog.trace(6, 34940042,
					getExportParam().get("b_only_data") + "");
			JDLog.trace(6, 34940043,
					getExportParam().get("exist_schema_file")
							+ "");
			JDLog.deIndent("value use for xml");
			break;
		default:
			break;
		}
		if (criterion != null) {
			JDLog.indent("value use for " + showName);
			for (int i = 0; i < criterion.length; i++) {
				Object value = getExportParam().get(criterion[i][1]);
				// passwords are not written to the log
				if (value != null && criterion[i][1].indexOf("password") >= 0) {
					value = "******";
				}
				JDLog.trace(6, 34940044,
						new String[] { criterion[i][0],
								value + "" });
			}
			JDLog.deIndent("value use for " + showName);
		}
	}
}
