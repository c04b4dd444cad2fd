package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import jet.JDException;
import jet.bean.PDFParameter;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.ReportRst;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.web.dhtml.util.MapUtil;

public class DHTMLSaveResult
{
  private DHTMLRptSet rptSet = null;

  public DHTMLSaveResult(){}

  public ReportRst exportDesign(Parameter param, DesignService ds, int msgkey, int exceptionkey)
    throws JDException
  {
    long requesttime = 0L;
    long responsetime = 0L;

    ReportRst rptrst = null;
    try
    {
      requesttime = System.currentTimeMillis();

      Hashtable hshparams = param.getExportParam();

      if (JDLog.isTrace(4))
      {
        JDLog.trace(4, "before DS.exportTo()::::" + hshparams);
      }

      rptrst = ds.exportTo(hshparams);

      responsetime = System.currentTimeMillis();

      if (JDLog.isTrace(4))
      {
        JDLog.trace(4, 34920041, responsetime - requesttime + "");
      }
      if (this.rptSet.getDErrorListener() != null)
      {
        List errorList = this.rptSet.getDErrorListener().getAllErrors();

        List errorTypeList = this.rptSet.getDErrorListener().getAllErrorTypes();
        if ((errorList != null) && (errorTypeList != null))
        {
          for (int i = 0; i < errorList.size(); i++)
          {
            Integer errorType = (Integer)errorTypeList.get(i);

            if ((errorList.get(i) != null) && (errorType != null) && (errorType.intValue() == 1))
            {
              if (JDLog.isError(2))
                JDLog.error(2, msgkey, errorList.get(i));
              throw new JDException(exceptionkey, (Throwable)errorList.get(i));
            }
          }
        }
      }

      if (DToolkit.getReportRstErrorMsg(rptrst) > 0)
      {
        int errorNum = DToolkit.getReportRstErrorMsg(rptrst);
        if (JDLog.isError(2))
          JDLog.error(2, errorNum);
      }
      if (rptrst.getException() != null)
      {
        Exception e = rptrst.getException();
        if (JDLog.isError(2))
          JDLog.error(2, msgkey, e);
        throw new JDException(exceptionkey, rptrst.getException());
      }
    }
    catch (Exception e)
    {
      if (JDLog.isError(2))
      {
        JDLog.error(2, msgkey, e);
      }
      throw new JDException(exceptionkey, e);
    }

    return rptrst;
  }

  public Hashtable saveResult(Hashtable currenttable, DHTMLSession dhtmlSession, DHTMLRptSet dhtmlRptSet, DHTMLRptSheet dhtmlRptSheet, DesignService ds)
    throws JDException
  {
    this.rptSet = dhtmlRptSet;
    String jrdObjDef = (String)currenttable.get("jrd_objdef");
    ExportDef exportDef = null;
    if (jrdObjDef != null)
    {
      try
      {
        exportDef = ExportDef.parse(jrdObjDef);
        PreferenceKit.checkExportOption(exportDef);
        currenttable = applyExportDef(currenttable, exportDef);
      }
      catch (JSONException e)
      {
        if (JDLog.isError(3)) {
          JDLog.error(3, e);
        }
      }
    }
    try {
      Parameter param = new Parameter(currenttable, dhtmlSession, dhtmlRptSet, dhtmlRptSheet, ds);

      logParameters(param);

      createZipTempFolder(param);

      if (param.getOption_format() == 999)
        ds.saveRSD(dhtmlRptSet.getRptSetId(), param.isZipRsd(), param.getFile_path() + param.getFileName());
      else
        exportDesign(param, ds, param.getErrorKey(), param.getExceptionKey());

      zip(param);

      if (param.isSave_to_Version())
      {
        DHTMLUtil.addResultInReport(dhtmlSession.getUserName(), dhtmlRptSet.getReportSetName(), param.getFileName(), param.getFile_path() + param.getFileName(), dhtmlSession.getSessionId(), dhtmlRptSet.getRptSetId(), dhtmlRptSheet.getRptId());
      }
      Hashtable returnv = param.getReturnParam();
      if (exportDef != null) {
        String filename = (String)returnv.get("open_multiple_file_path");
        if (param.zipFile) {
          String dlfn = (String)returnv.get("download_filename");
          filename = filename.substring(0, filename.lastIndexOf('/') + 1) + dlfn + "?" + "opentype" + "=" + 1;
        }

        ResultObjectImpl resultObj = new ResultObjectImpl();
        resultObj.put("target", exportDef.getTarget());
        resultObj.put("file", filename);

        String fn = FileUtil.getFileSuffix((String)returnv.get("download_filename"), new Pattern[0]);
        resultObj.put("download_filename", exportDef.getFileName() + "." + fn);

        returnv.put("jrd_result", new Message(resultObj, null));
      }
      return returnv;
    } catch (Exception e) {
      if (JDLog.isError(2)) {
        JDLog.error(2, e);
      }

      throw new JDException(e);
    }
  }

  private Hashtable applyExportDef(Hashtable hshParam, ExportDef def)
  {
    hshParam.put("jrd_objdef", def);

    switch (def.getFormat()) {
    case 0:
      setPdfExport(hshParam, def);
      break;
    case 1:
      String htmlType = Integer.toString(0);
      hshParam.put("option_format", htmlType);
      hshParam.put("export_type", htmlType);
      hshParam.put("export_parameter", ExportKit.buildHtmlParameter(def));
      hshParam.put("html_is_export_to_multi_files", ((Property)def.getAttributes().get("b_multi_file")).getValue().toString());
      break;
    case 2:
      String excelType = Integer.toString(6);
      hshParam.put("option_format", excelType);
      hshParam.put("export_type", excelType);
      hshParam.put("export_parameter", ExportKit.buildExcelParameter(def));
      hshParam.put("filesuffix", def.get("i_ver").intValue() == 0 ? ".xls" : ".xlsx");
      break;
    case 3:
      String textType = Integer.toString(5);
      hshParam.put("option_format", textType);
      hshParam.put("export_type", textType);
      hshParam.put("export_parameter", ExportKit.buildTextParameter(def));
      break;
    case 4:
      String rtfType = Integer.toString(4);
      hshParam.put("option_format", rtfType);
      hshParam.put("export_type", rtfType);
      hshParam.put("export_parameter", ExportKit.buildRtfParameter(def));
      break;
    case 5:
      String xmlType = Integer.toString(7);
      hshParam.put("option_format", xmlType);
      hshParam.put("export_type", xmlType);
      hshParam.put("export_parameter", ExportKit.buildXmlParameter(def));
      break;
    case 6:
      String psType = Integer.toString(3);
      hshParam.put("option_format", psType);
      hshParam.put("export_type", psType);
      hshParam.put("export_parameter", ExportKit.buildPSParameter(def));
      break;
    case 7:
      putRsdParams(hshParam, def);
    }

    Map attrs = def.getAttributes();
    Set<String> keys = attrs.keySet();
    for (String key : keys) {
      Property prop = (Property)attrs.get(key);
      hshParam.put(key, prop.getStringValue());
    }

    String filename = FileUtil.getFileNameWithoutSuffix(def.getFileName(), new Pattern[0]);
    hshParam.put("Save_to_Filename", filename);
    hshParam.put("usersavefilename", filename);

    switch (def.getTarget()) {
    case 0:
      hshParam.put("Save_to_File", "true");
      break;
    case 1:
      hshParam.put("check_saveinlocal", "true");
      break;
    case 2:
      hshParam.put("Save_to_Version", "true");
    }

    String styleGroup = def.getStyleGroup();
    String hasStyle = ("None".equalsIgnoreCase(styleGroup)) || (styleGroup == null) ? "false" : "true";

    hshParam.put("hasStyle", hasStyle);
    hshParam.put("exportStyleGroup", styleGroup == null ? "None" : styleGroup);

    hshParam.put("with_link_report", String.valueOf(def.isRunWithLinkedRpt()));

    return hshParam;
  }

  private void setPdfExport(Hashtable hshParam, ExportDef def)
  {
    String pdfType = Integer.toString(2);
    hshParam.put("option_format", pdfType);
    hshParam.put("export_type", pdfType);
    ServiceContext sctx = ServiceContext.getInstance();

    com.mirevo.web.vfs.Process proc = (com.mirevo.web.vfs.Process)sctx.getVFS().getProc().getFile(this.rptSet.getSessionId());
    UserInfo ui = (UserInfo)proc.getAttribute("user", new Object[0]);
    hshParam.put("export_parameter", ExportKit.buildPDFParameter(def, new UserInfo[] { ui }));

    hshParam.put("pdf_is_check_pdf_drilldown", def.get("b_drill").booleanValue() ? "true" : "false");
  }

  private void putRsdParams(Hashtable hshParam, ExportDef def) {
    String rsdType = Integer.toString(999);
    hshParam.put("option_format", rsdType);
    hshParam.put("export_type", rsdType);
    hshParam.put("isZipRsd", Boolean.toString(def.get("b_zip").booleanValue()));
  }

  private void createZipTempFolder(Parameter param)
  {
    if (!param.isZipFile()) {
      return;
    }
    File tempFilefolder = new File(param.getFile_path() + "zipTempFolder");
    tempFilefolder.mkdir();
  }

  private void logParameters(Parameter param)
  {
    if (!JDLog.isTrace(6))
      return;
    JDLog.indent("value use for all");
    JDLog.trace(6, 34940031, param.getOption_format() + "");
    JDLog.trace(6, 34940032, param.isSave_to_Version() + "");

    JDLog.trace(6, 34940033, param.getFileName() + "");

    JDLog.trace(6, 34940034, param.isSave_to_File() + "");

    JDLog.trace(6, 34940035, param.isCheck_saveinlocal() + "");

    JDLog.trace(6, 34940036, param.getFile_path() + param.getFileName() + "");

    JDLog.trace(6, 34940037, param.isIs_use_script_api() + "");
    JDLog.deIndent("value use for all");

    String reportType = null;
    String[][] reportMap = (String[][])null;
    switch (param.getOption_format())
    {
    case 6:
      reportType = "XLS";
      reportMap = param.excelMapping;
      break;
    case 2:
      reportMap = param.pdfMapping;
      reportType = "PDF";
      break;
    case 0:
      reportType = "HTML";
      reportMap = param.htmlMapping;
      break;
    case 7:
      JDLog.indent("value use for xml");

      JDLog.trace(6, 34940042, param.getExportParam().get("b_only_data") + "");
      JDLog.trace(6, 34940043, param.getExportParam().get("exist_schema_file") + "");
      JDLog.deIndent("value use for xml");
      break;
    case 5:
      reportMap = param.textMapping;
      break;
    case 3:
      JDLog.indent("value use for postscript");

      JDLog.trace(6, 34940039, param.getExportParam().get("b_no_margin") + "");
      JDLog.deIndent("value use for postscript");
      break;
    case 4:
      JDLog.indent("value use for rtf");

      JDLog.trace(6, 34940040, param.getExportParam().get("b_no_margin") + "");

      JDLog.trace(6, 34940041, param.getExportParam().get("b_rtf_flow") + "");

      JDLog.deIndent("value use for rtf");
    }

    if (reportMap != null)
    {
      JDLog.indent("value use for " + reportType);
      for (int i = 0; i < reportMap.length; i++)
      {
        JDLog.trace(6, 34940044, new String[] { reportMap[i][0] + "", param.getExportParam().get(reportMap[i][1]) + "" });
      }

      JDLog.deIndent("value use for " + reportType);
    }
  }

  private void zip(Parameter param)
  {
    if (!param.isZipFile()) {
      return;
    }
    String filepath = "";
    if (File.separator.equals("\\"))
    {
      filepath = param.getFile_path().replaceFirst("\\\\\\\\", "\\\\");
    }
    else if (File.separator.equals("/")) {
      filepath = param.getFile_path().replaceFirst("//", "/");
    }

    String zipFolder = filepath + "zipTempFolder";

    File[] files = new File(zipFolder).listFiles();
    List list = null;
    if (files != null) list = Arrays.asList(files);

    if (list != null)
    {
      String zipfilename = filepath + param.getFileName().replaceFirst("\\.\\w+$", ".zip");

      if ((zipfilename != null) && (list != null)) {
        DHTMLUtil.zip(zipfilename, list);
      }
    }
    DToolkit.deleteFile(zipFolder);
  }

  private void writeProperties(String fullPath, String header, Hashtable decodeProperty, Hashtable encodePropertys)
  {
    File file = new File(fullPath.replaceAll("\\.", header + "."));
    if (!file.exists())
    {
      try {
        file.createNewFile();
      }
      catch (IOException e)
      {
      }
    }
    if (file.isFile())
    {
      Properties properties = new Properties();
      for (Enumeration properties_enum = decodeProperty.keys(); properties_enum.hasMoreElements(); )
      {
        String key = (String)properties_enum.nextElement();
        if (!"runtime_info".equals(key)) {
          properties.setProperty(key, (String)decodeProperty.get(key));
        }
      }
      // filler entries between the two property groups
      for (int i = 0; i < 10; i++) {
        properties.setProperty("WWWWWWWWWWWWWWWWW" + i, "");
      }

      Enumeration enum_temp = encodePropertys.keys();
      while (enum_temp.hasMoreElements())
      {
        String key = (String)enum_temp.nextElement();
        properties.setProperty(key, (String)encodePropertys.get(key));
      }
      FileOutputStream fos = null;
      try {
        fos = new FileOutputStream(file);
        properties.store(fos, "bluespring");
      }
      catch (FileNotFoundException fnfe)
      {
      }
      catch (IOException ie)
      {
      }
      finally
      {
        try
        {
          fos.close();
        }
        catch (Exception e)
        {
        }
      }
    }
    else {
      System.out.println("you need pass a fullPath");
    }
  }

  public void setDRptSet(DHTMLRptSet dhtmlrptset)
  {
    this.rptSet = dhtmlrptset;
  }

  private static class Parameter
  {
    private int errorKey = -1;

    private int exceptionKey = -1;

    private int optionFormat = -1;

    private String fileName = null;

    private String filePath = null;

    private boolean saveToVersion = false;

    private boolean saveToFile = false;

    private boolean saveInLocal = false;

    private boolean useScriptApi = false;

    private String userSaveFileName = null;
    private boolean zipFile = false;

    private boolean zipRsd = false;

    private Hashtable exportParams = null;

    private Hashtable returnParams = new Hashtable();

    private Hashtable adminService = null;

    public static final String zipFolder = "zipTempFolder";

    private final String[][] pdfMapping = { { "pdf_is_check_simulated", "b_print_mode", "false" }, { "pdf_is_check_pdf_content", "b_toc", "false" }, { "pdf_is_check_pdf_drilldown", "b_drill", "false" }, { "pdf_is_check_pdf_sign", "b_sign", "false" }, { "pdf_is_check_pdf_encrypt", "b_encrypt", "false" }, { "pdf_encrypt_check_enablecopy", "encrypt_allow_copy", "false" }, { "pdf_is_check_pdf_nomargin", "b_no_margin", "true" }, { "pdf_image_compress_ratio", "compress_image", "20", "" }, { "pdf_encrypt_compatibitly", "b_strength128bits", "1" }, { "pdf_encrypt_doc_pasw", "encrypt_user_password" }, { "pdf_encrypt_permis_pasw", "encrypt_owner_password" }, { "pdf_encrypt_printing_allowed", "encrypt_print_allow", String.valueOf(0), "" }, { "pdf_encrypt_changes_allowed", "encrypt_change_allow", String.valueOf(40), "" }, { "pdf_encrypt_check_enableaccess", "encrypt_allow_screen_reader", "true" }, { "pdf_sign_method", "signature_method", String.valueOf(2), "" }, { "pdf_sign_digitalId", "pdf_sign_digitalId" }, { "pdf_sign_user_pasw", "diginal_password" }, { "pdf_sign_reason_for_sign", "signature_reason" }, { "pdf_sign_edit_by_yourself", "signature_reason" }, { "pdf_sign_location", "location" }, { "pdf_sign_contact_information", "contact_information" }, { "pdf_is_check_pdf_imagecompress", "pdf_is_check_pdf_imagecompress", "false" }, { "pdf_encrypt_check_perms", "pdf_encrypt_check_perms", "false" }, { "pdf_encrypt_check_option", "pdf_encrypt_check_option", "true" } };

    private final String[][] excelMapping = { { "word_wrap_select", "b_word_wrap", String.valueOf(0) }, { "is_new_excel_layout_enable", "b_new_excel_layout", "true" }, { "is_excel_2000_enable", "b_biff8", "false" }, { "export_Advanced_Print_Page_Header", "page_header", "" }, { "export_Advanced_Print_Page_Footer", "page_footer", "" }, { "xls_is_print_gridline", "b_print_grid_lines", "false" }, { "is_has_shapes_enable", "is_has_shapes_enable", "false" }, { "is_advanced_enable", "is_advanced_enable", "false" } };

    private final String[][] htmlMapping = { { "html_is_use_html_data_table", "use_html_table", "false" }, { "html_is_use_scope_attribute", "use_scope", "false" }, { "html_browser_type", "browser", String.valueOf(0) }, { "html_export_image_type", "image_type", String.valueOf(0), "" }, { "html_overflow_type", "over_flow_type", String.valueOf(0) }, { "html_resolution", "resolution", "96", "" }, { "html_title", "title", "" }, { "html_is_export_applet_chart", "b_chart_applet", "true" }, { "html_is_embedded_CSS", "embeded_css", "false" }, { "html_is_export_to_multi_files", "b_multi_file", "false" }, { "html_is_has_hyperlink", "b_hyperlink", "true" }, { "html_is_has_pagenumber", "b_pageno", "true" }, { "html_is_include_drill_down", "b_inc_drill_down_file", "false" }, { "html_is_no_margin", "b_no_margin", "false" }, { "html_is_absolute_font_size", "b_absolute", "true" }, { "html_is_export_image_type", "html_is_export_image_type", "false" } };

    private String[][] textMapping = { { "txt_is_repeat", "b_report", "false" }, { "txt_is_compress", "b_compress", "false" }, { "txt_is_use_quote_mark", "quote_mark", "false" }, { "txt_is_for_win_export", "b_for_win", "true" }, { "b_normal_text", "b_normal_text", "true" }, { "txt_is_normal_text_file", "b_normal_text", "true" }, { "txt_is_has_head_foot", "b_has_head_foot", "true" }, { "txt_resolution", "resolution", "96", "" }, { "txt_delimiter", "delimiter", "," }, { "delimiter", "delimiter", "," }, { "txt_udch_width", "udch_width", "" }, { "txt_udch_height", "udch_height", "" } };

    private boolean isTrue(Hashtable table, Object key)
    {
      return Boolean.valueOf((String)table.get(key)).booleanValue();
    }

    private Hashtable filterParams(Hashtable hshPrams, String[][] map)
    {
      Hashtable hshFilters = new Hashtable();
      Hashtable hshMapKeys = new Hashtable();
      for (int i = 0; i < map.length; i++) {
        if (!hshMapKeys.keySet().contains(map[i][1]))
          if ((map[i].length > 1) && (hshPrams.get(map[i][1]) != null))
          {
            hshFilters.put(map[i][1], hshPrams.get(map[i][1]));
            hshMapKeys.put(map[i][1], true);
          }
          else if (map[i].length == 3)
          {
            hshFilters.put(map[i][1], MapUtil.getValue(hshPrams, map[i][0], map[i][2]));
          }
          else
          {
            if (map[i].length == 4)
            {
              hshFilters.put(map[i][1], MapUtil.getValue(hshPrams, map[i][0], map[i][2], map[i][3]));

              continue;
            }if (map[i].length == 2)
          {
            Object o = hshPrams.get(map[i][0]);
            if (null != o)
            {
              hshFilters.put(map[i][1], o);
              hshMapKeys.put(map[i][1], true);
            }
          }
        }
      }
      return hshFilters;
    }

    public Parameter(Hashtable hshParams, DHTMLSession dhtmlSession, DHTMLRptSet dhtmlRptSet, DHTMLRptSheet dhtmlRptSheet, DesignService ds) {
      this.adminService = hshParams;
      this.optionFormat = Integer.parseInt((String)MapUtil.getValue(this.adminService, "option_format", new Integer(-1), ""));
      this.fileName = ((String)MapUtil.getValue(this.adminService, "Save_to_Filename", dhtmlRptSheet.getRptId(), ""));
      this.saveToVersion = "true".equals(this.adminService.get("Save_to_Version"));
      this.saveToFile = "true".equals(this.adminService.get("Save_to_File"));
      this.saveInLocal = "true".equals(this.adminService.get("check_saveinlocal"));
      this.useScriptApi = "true".equals(this.adminService.get("is_use_script_api"));
      this.userSaveFileName = ((String)MapUtil.getValue(this.adminService, "usersavefilename", ""));
      if (!"".equals(this.userSaveFileName)) {
        this.userSaveFileName = DHTMLUtil.unescape(this.userSaveFileName);
      }
      if ((!this.saveToVersion) && (!this.saveInLocal)) {
        this.saveToFile = true;
      }
      if (this.saveToVersion)
      {
        this.fileName = this.userSaveFileName;
      }
      else {
        long tmpFileName = System.currentTimeMillis();
        this.fileName += String.valueOf(tmpFileName);
      }

      StringBuilder builder = new StringBuilder(dhtmlRptSheet.getVFilePath()).append("/");

      switch (this.optionFormat)
      {
      case 2:
        this.errorKey = 2910031;
        this.exceptionKey = 910056;
        this.exportParams = buildPdfParams(this.adminService, dhtmlRptSheet);
        this.fileName += ".pdf";

        builder.append(this.fileName).append("?");
        builder.append("opentype").append("=").append(String.valueOf(2));
        String pdfRootpath = builder.toString();

        this.returnParams.put("open_multiple_file_path", pdfRootpath);
        if ((this.saveInLocal) && ("true".equals(this.exportParams.get("b_drill"))))
        {
          this.zipFile = true;
        }break;
      case 0:
        this.errorKey = 2910039;
        this.exceptionKey = 910058;
        this.fileName += ".html";
        this.exportParams = buildHtmlParams(this.adminService, dhtmlRptSet);

        if ("true".equals(getExportParam().get("b_multi_file")))
        {
          builder.append(getFileName().replaceFirst("\\.html", "_1\\.html"));
          String multiples = builder.toString();
          this.returnParams.put("open_multiple_file_path", multiples);
        } else {
          builder.append(getFileName());

          String multipled = builder.toString();
          this.returnParams.put("open_multiple_file_path", multipled);
        }

        if (this.saveInLocal)
          this.zipFile = true;
        break;
      case 6:
        this.errorKey = 2910014;
        this.exceptionKey = 910057;
        String fileSuffix = (String)this.adminService.get("filesuffix");
        if (fileSuffix == null)
        {
          String i_ver = (String)this.adminService.get("i_ver");
          if (i_ver == null)
            i_ver = "0";
          fileSuffix = i_ver.equals("0") ? ".xls" : ".xlsx";
        }
        this.fileName += fileSuffix;
        builder.append(this.fileName).append("?");
        builder.append("opentype").append("=").append(String.valueOf(6));

        this.exportParams = buildExcelParams(this.adminService);
        this.returnParams.put("open_multiple_file_path", builder.toString());
        break;
      case 7:
        this.errorKey = 2910020;
        this.exceptionKey = 910062;
        this.exportParams = new Hashtable();
        boolean is_only_data = "true".equals(this.adminService.get("xml_is_only_data"));
        String exist_schema_file = (String)this.adminService.get("xml_schema_file_name");
        this.fileName += ".xml";
        builder.append(this.fileName).append("?");
        builder.append("opentype").append("=").append(String.valueOf(7));

        this.returnParams.put("open_multiple_file_path", builder.toString());
        this.exportParams.put("export_type", String.valueOf(7));
        this.exportParams.put("b_only_data", "" + is_only_data);

        if (exist_schema_file == null)
          exist_schema_file = "";
        if (!exist_schema_file.equals(""))
        {
          this.exportParams.put("exist_schema_file", exist_schema_file);
        }

        if (this.saveInLocal)
          this.zipFile = true;
        break;
      case 5:
        this.errorKey = 2910023;
        this.exceptionKey = 910059;
        this.exportParams = buildTextParams(this.adminService);
        if ((",".equals(getExportParam().get("delimiter"))) && ("false".equals(getExportParam().get("b_normal_text"))))
        {
          this.fileName += ".csv";
        }
        else {
          this.fileName += ".txt";
        }
        builder.append(this.fileName).append("?");
        builder.append("opentype").append("=").append(String.valueOf(5));

        this.returnParams.put("open_multiple_file_path", builder.toString());
        break;
      case 4:
        this.errorKey = 2910009;
        this.exceptionKey = 910061;

        this.exportParams = new Hashtable();
        this.fileName += ".rtf";
        builder.append(this.fileName).append("?");
        builder.append("opentype").append("=").append(String.valueOf(4));

        this.returnParams.put("open_multiple_file_path", builder.toString());
        boolean is_no_margin = "true".equals(this.adminService.get("rtf_is_no_margin"));
        boolean is_rtf_flow = "true".equals(this.adminService.get("rtf_is_rtf_flow"));

        this.exportParams.put("export_type", String.valueOf(4));
        this.exportParams.put("b_no_margin", "" + is_no_margin);
        this.exportParams.put("b_rtf_flow", "" + is_rtf_flow);
        break;
      case 3:
        this.errorKey = 2910051;
        this.exceptionKey = 910060;
        this.exportParams = new Hashtable();
        this.fileName += ".ps";
        builder.append(this.fileName).append("?");
        builder.append("opentype").append("=").append(String.valueOf(3));

        this.returnParams.put("open_multiple_file_path", builder.toString());
        boolean is_no_marginps = "true".equals(this.adminService.get("ps_is_no_margin"));

        this.exportParams.put("export_type", String.valueOf(3));
        this.exportParams.put("b_no_margin", "" + is_no_marginps);
        break;
      case 999:
        this.exportParams = new Hashtable();
        this.fileName += ".rsd";
        this.zipRsd = "true".equals(this.adminService.get("isZipRsd"));

        builder.append(this.fileName).append("?");
        builder.append("opentype").append("=").append(String.valueOf(999));

        this.returnParams.put("open_multiple_file_path", builder.toString());
        break;
      default:
        throw new WRException(524308, new String[] { "Unsupported export type [" + this.optionFormat + "]" });
      }

      if (this.saveToVersion) {
        this.filePath = DHTMLUtil.getVersionFile(dhtmlSession.getUserName(), this.fileName);
        this.filePath = this.filePath.substring(0, this.filePath.indexOf(this.fileName));
      } else {
        this.filePath = (dhtmlRptSheet.getPath() + File.separator);
      }
      if (!isInFolder(this.filePath, this.fileName)) {
        throw new WRException(524308, new String[] { "Invalid file name [" + this.fileName + "]" });
      }
      this.exportParams.put("rpt_set_id", dhtmlRptSet.getRptSetId());
      this.exportParams.put("rpt_name", dhtmlRptSheet.getRptId());

      if (!isZipFile()) {
        this.exportParams.put("export_file_name", this.filePath + this.fileName);
      }
      else {
        // export into the temp folder; the folder is zipped afterwards
        this.exportParams.put("export_file_name", this.filePath + "zipTempFolder" + File.separator + this.fileName);

        String filename = (String)this.returnParams.get("open_multiple_file_path");
        boolean isPass = false;
        switch (this.optionFormat)
        {
        case 0:
          filename = filename.replaceFirst("\\.html", "\\.zip");
          filename = filename + "?opentype=" + String.valueOf(0);
          isPass = true;
          break;
        case 7:
          filename = filename.replaceFirst("\\.xml", "\\.zip");
          isPass = true;
        }

        if (isPass) {
          this.returnParams.put("open_multiple_file_path", filename);
        }

      }

      RuntimeInfo runtimeInfo = createRuntimeInfo(this.adminService);
      if (JDLog.isTrace(4)) {
        JDLog.trace(4, "dhtml export runtime info: styleGroup=" + runtimeInfo.getExportStyleGroup() + ",isHighPrecision=" + runtimeInfo.isHighPrecision());
      }

      this.exportParams.put("runtime_info", runtimeInfo);
      if (this.adminService.get("with_link_report") != null) {
        this.exportParams.put("with_link_report", this.adminService.get("with_link_report"));
      }

      DHTMLService.getInstance().getDHTMLConfig();

      this.fileName = (isZipFile() ? this.fileName.replaceFirst("\\.\\w+$", ".zip") : this.fileName);
      String url = "" + this.fileName + "?" + "op" + "=" + 19 + "&" + "isDynamic" + "=" + "true" + "&" + "sessionid" + "=" + dhtmlSession.getSessionId() + "&" + "rptsetid" + "=" + dhtmlRptSet.getRptSetId() + "&" + "rptname" + "=" + URLEncoder.encode(dhtmlRptSheet.getRptId());

      if (this.useScriptApi) {
        url = url + "&is_use_script_api=true";
      }

      this.returnParams.put("targeturi", "actionjsp/saveresult.jsp");
      this.returnParams.put("open_filename", url);
      this.returnParams.put("download_filename", this.fileName);
      this.returnParams.put("Save_to_Version", "" + this.saveToVersion);
      this.returnParams.put("Save_to_File", "" + this.saveToFile);
      this.returnParams.put("is_save_in_local", "" + this.saveInLocal);
      this.returnParams.put("option_format", String.valueOf(this.optionFormat));
      this.returnParams.put("usersavefilename", this.userSaveFileName);
    }

    private static boolean isInFolder(String folder, String name)
    {
      try {
        String base = new File(folder).getCanonicalPath();
        String target = new File(folder + name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
      } catch (IOException e) {
        return false;
      }
    }

    private Hashtable buildPdfParams(Hashtable hshParams, DHTMLRptSheet dhtmlRptSheet)
    {
      Hashtable exportParams = filterParams(hshParams, this.pdfMapping);
      exportParams.put("export_type", String.valueOf(2));

      if (isTrue(exportParams, "b_sign"))
      {
        byte[] content = dhtmlRptSheet.getByteArrayContent();
        InputStream is = null;
        try {
          if (content == null) {
            String digitalId = (String)exportParams.remove("pdf_sign_digitalId");

            File digitalIdFile = new File(digitalId);
            is = new ByteArrayInputStream(Files.readAllBytes(digitalIdFile.toPath()));
          } else {
            is = new ByteArrayInputStream(content);
          }
        }
        catch (Exception e)
        {
          JDLog.error(2, e);
        }
        finally {
          try {
            is.close(); } catch (Exception e) {
          }
        }
        if ((exportParams.get("signature_method") == null) || (exportParams.get("diginal_password") == null))
        {
          exportParams.remove("signature_method");
          exportParams.remove("diginal_password");
        } else {
          if (is != null)
            exportParams.put("diginal_id_stream", is);

          if (hshParams.get("export_parameter") != null)
            ((PDFParameter)hshParams.get("export_parameter")).setDigitalSignature(Integer.parseInt((String)exportParams.get("signature_method")), content, (String)exportParams.get("diginal_password"));
        }
      }
      if (isTrue(exportParams, "b_encrypt"))
      {
        if (isTrue(exportParams, "pdf_encrypt_check_option"))
        {
          if ("0".equals(exportParams.get("b_strength128bits")))
            exportParams.put("b_strength128bits", "false");
          if ("1".equals(exportParams.get("b_strength128bits"))) {
            exportParams.put("b_strength128bits", "true");
          }

        }

        exportParams.remove("pdf_encrypt_check_option");

        if ((!isTrue(exportParams, "pdf_encrypt_check_perms")) && (null == exportParams.get("pdf_encrypt_permis_pasw")))
        {
          exportParams.remove("encrypt_owner_password");
          exportParams.remove("encrypt_print_allow");
          exportParams.remove("encrypt_change_allow");
          exportParams.remove("encrypt_allow_copy");
          exportParams.remove("encrypt_allow_screen_reader");
        }

        exportParams.remove("pdf_encrypt_check_perms");
      }

      exportParams.remove("pdf_is_check_pdf_imagecompress");

      return exportParams;
    }
    private Hashtable buildExcelParams(Hashtable hshParams) {
      Hashtable exportParams = filterParams(hshParams, this.excelMapping);
      exportParams.put("export_type", String.valueOf(6));
      if (exportParams.get("b_word_wrap") == null)
        exportParams.put("b_word_wrap", String.valueOf(0));
      if ("".equals(exportParams.get("b_word_wrap")))
        exportParams.remove("b_word_wrap");
      boolean improvedBiff8 = "true".equals(exportParams.get("b_biff8"));
      if ("".equals(exportParams.get("b_biff8")))
        exportParams.remove("b_biff8");
      if (("".equals(exportParams.get("b_new_excel_layout"))) || (improvedBiff8))
        exportParams.remove("b_new_excel_layout");
      if ((!"".equals(exportParams.get("is_has_shapes_enable"))) && (!improvedBiff8))
      {
        if ("true".equals(exportParams.get("is_has_shapes_enable")))
          exportParams.put("param", String.valueOf(1));
        else {
          exportParams.put("param", String.valueOf(0));
        }
      }
      exportParams.remove("is_has_shapes_enable");
      if ((!"true".equals(exportParams.get("is_advanced_enable"))) || (improvedBiff8))
      {
        exportParams.remove("page_header");
        exportParams.remove("page_footer");
        exportParams.remove("b_print_grid_lines");
      }
      exportParams.remove("is_advanced_enable");

      return exportParams;
    }

    private Hashtable buildHtmlParams(Hashtable hshParams, DHTMLRptSet dhtmlRptSet) {
      Hashtable exportParams = filterParams(hshParams, this.htmlMapping);
      exportParams.put("export_type", String.valueOf(0));

      if ("".equals(exportParams.get("title")))
        exportParams.remove("title");
      if (!"true".equals(exportParams.get("html_is_export_image_type")))
        exportParams.put("image_type", String.valueOf(0));
      exportParams.remove("html_is_export_image_type");

      if (!"true".equals(exportParams.get("embeded_css")))
        exportParams.put("embeded_css", "false");
      if ("true".equals(exportParams.get("b_multi_file"))) {
        exportParams.remove("b_hyperlink");
        exportParams.remove("b_pageno");
      }
      Properties properties = getNlsProperties(dhtmlRptSet);
      try {
        exportParams.put("nls_properties", properties);
      } catch (Exception e) {
        JDLog.print(e);
        exportParams.put("nls_properties", new Properties());
      }

      return exportParams;
    }

    private Properties getNlsProperties(DHTMLRptSet dhtmlRptSet) {
      String language = dhtmlRptSet.language;
      if ((dhtmlRptSet.country != null) && (!"".equals(dhtmlRptSet.country)))
      {
        language = language + "_" + dhtmlRptSet.country;
      }
      return DToolkit.getHTMLNavigateNLSProperties(language); } 
    private Hashtable buildTextParams(Hashtable hshParams) {
      Hashtable exportParams = filterParams(hshParams, this.textMapping);
      exportParams.put("export_type", String.valueOf(5));

      String delimiter = (String)exportParams.get("delimiter");
      delimiter = DHTMLUtil.unescape(delimiter);
      exportParams.put("delimiter", delimiter);
      if ("".equals(delimiter))
        exportParams.remove("delimiter");
      else if ("tab".equals(delimiter))
        exportParams.put("delimiter", "\t");
      else if ("csv".equals(delimiter))
        exportParams.put("delimiter", ",");
      if ("".equals(exportParams.get("udch_width")))
        exportParams.remove("udch_width");
      if ("".equals(exportParams.get("udch_height")))
        exportParams.remove("udch_height");
      return exportParams;
    }

    private RuntimeInfo createRuntimeInfo(Hashtable hshParams)
    {
      RuntimeInfo info = EngineRuntimeInfo.createDefaultRuntimeInfo();

      String exportStyleGroup = (String)hshParams.remove("exportStyleGroup");
      String hasStyle = (String)hshParams.remove("hasStyle");

      String precision = (String)hshParams.remove("precision");

      boolean highPrecision = true;

      if (precision != null) {
        if (precision.equalsIgnoreCase("high"))
          highPrecision = true;
        else if (precision.equalsIgnoreCase("low"))
          highPrecision = false;
        else
          highPrecision = isHighPrecision(Integer.parseInt((String)hshParams.get("option_format")));
      }
      else {
        highPrecision = isHighPrecision(Integer.parseInt((String)hshParams.get("option_format")));
      }

      info.setHighPrecision(highPrecision);

      String style = "";
      if (hasStyle != null)
      {
        if (hasStyle.equals("true"))
        {
          if ((exportStyleGroup == null) || (exportStyleGroup.equals(""))) {
            style = "None";
          }
          else
          {
            if ((exportStyleGroup.indexOf("Customize") < 0) && (!exportStyleGroup.endsWith("*")))
            {
              exportStyleGroup = exportStyleGroup + "<CSS>";
            }
            style = exportStyleGroup;
          }
        }
        else
          style = defaultStyleGroup(Integer.parseInt((String)hshParams.get("option_format")));
      }
      else {
        style = defaultStyleGroup(Integer.parseInt((String)hshParams.get("option_format")));
      }
      info.setExportStyleGroup(style);
      return info;
    }

    private boolean isHighPrecision(int formatId) {
      // map the option format to the id used by the precision configuration
      int frmtid = 2;
      switch (formatId)
      {
      case 6:
        frmtid = 4;
        break;
      case 2:
        frmtid = 2;

        break;
      case 0:
        frmtid = 1;
        break;
      case 4:
        frmtid = 6;
        break;
      case 3:
        frmtid = 5;
        break;
      case 5:
        frmtid = 3;
        break;
      case 7:
        frmtid = 7;
      }

      ConfigurationPrecisionMapping mapping = DHTMLService.getInstance().getJRRptServer().getAdminService().getConfigService().getConfigurationPrecisionMapping();

      boolean isHigh = true;
      if (mapping.getPrecision(frmtid) == 1) {
        isHigh = false;
      }

      return isHigh;
    }

    private String defaultStyleGroup(int formatId)
    {
      String styleGroup = "None";
      switch (formatId)
      {
      case 6:
        styleGroup = "defined\u0007excel\u0007export\u0007style";

        break;
      case 2:
        styleGroup = "defined\u0007pdf\u0007export\u0007style";

        break;
      case 0:
        styleGroup = "defined\u0007html\u0007export\u0007style";

        break;
      case 7:
        styleGroup = "defined\u0007xml\u0007export\u0007style";

        break;
      case 5:
        styleGroup = "defined\u0007text\u0007export\u0007style";

        break;
      case 3:
        styleGroup = "defined\u0007ps\u0007export\u0007style";

        break;
      case 4:
        styleGroup = "defined\u0007rtf\u0007export\u0007style";
      }

      return styleGroup;
    }

    public boolean isCheck_saveinlocal()
    {
      return this.saveInLocal;
    }

    public Hashtable getExportParam() {
      Object o = this.adminService.get("export_parameter");
      if (o != null) {
        this.exportParams.put("export_parameter", o);
      }
      return this.exportParams;
    }

    public String getFileName()
    {
      return this.fileName;
    }

    public String getFile_path() {
      return this.filePath;
    }

    public boolean isIs_use_script_api() {
      return this.useScriptApi;
    }

    public int getOption_format() {
      return this.optionFormat;
    }

    public String[][] getPdfCriterion() {
      return this.pdfMapping;
    }

    public Hashtable getReturnParam() {
      return this.returnParams;
    }

    public boolean isSave_to_File() {
      return this.saveToFile;
    }

    public boolean isSave_to_Version() {
      return this.saveToVersion;
    }

    public String getUsersavefilename() {
      return this.userSaveFileName;
    }

    public boolean isZipFile() {
      return this.zipFile;
    }

    public int getErrorKey() {
      return this.errorKey;
    }

    public int getExceptionKey() {
      return this.exceptionKey;
    }

    public boolean isZipRsd()
    {
      return this.zipRsd;
    }
  }
}
