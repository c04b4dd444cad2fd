/*
 * Static helpers for the DHTML layer. Some resolve the column, component or subreport key of a
 * result object looked up by key in a report sheet, working upward from its template to the
 * containing component. Others map ReportRst error codes to message ids, check write permission,
 * delete file trees, load navigation NLS properties and user preferences, and convert a ParamDesc
 * into a ParamControlDef for parameter prompts.
 */
package jet.web.dhtml;

import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParameterInfoImpl;

import java.io.File;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.formula.ParamDesc;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReport;
import jet.rptservice.design.ReportRst;
import jet.server.api.Permissions;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.util.Containable;

public class DToolkit
{
  public static String getInstanceName(DHTMLRptSheet rptSheet, String key)
  {
    return rptSheet.getInstanceName(key);
  }

  /**
   * Finds the nearest component of the types allowed by DHTMLConstant, then reads the column by
   * that component's kind. Under a group panel a field's own column is used, falling back to the
   * group-by column when it is null, and a text field gives its BindColumn property. Under a
   * section, a DB field or a text field's BindColumn is used. Under a detail panel, the field's
   * column is returned only if a section encloses the panel; otherwise the result is null, as it
   * is when no component is found.
   */
  public static String getColName(DHTMLRptSheet rptSheet, String key) {
    String colName = null;
    JRObjectResult rstObj = rptSheet.getRstObj(key);
    JetRptObject footObj = (JetRptObject)rstObj.getTemplate();
    JetRptObject group = RptToolkit.getCrosstabLevelComponentBySubObject(footObj, DHTMLConstant.canDoTopNComponentTypes_fromContextMenu);

    if (group == null) {
      return null;
    }
    if ((group instanceof JetRptGroupPanel)) {
      if ((footObj instanceof JetRptField)) {
        colName = ((JetRptField)footObj).getColumnName(rstObj);
        if (colName == null)
          colName = ((JetRptGroupPanel)group).groupBy.get();
      }
      else if ((footObj instanceof JetRptTextField))
      {
        colName = (String)((JetRptTextField)footObj).getPropertyByName("BindColumn").getObject();
      }
    }
    else if ((group instanceof JetRptSectionObject)) {
      if ((footObj instanceof JetRptDBField)) {
        colName = ((JetRptDBField)footObj).getColumnName(rstObj);
      }
      else if ((footObj instanceof JetRptTextField))
      {
        colName = (String)((JetRptTextField)footObj).getPropertyByName("BindColumn").getObject();
      } }
    else {
      if ((group instanceof JetRptDetailPanel))
      {
        JetRptObject parentOfHDS = group;
        while (!(parentOfHDS instanceof JetRptReport)) {
          if ((parentOfHDS instanceof JetRptSectionObject)) {
            return ((JetRptDBField)footObj).getColumnName(rstObj);
          }
          parentOfHDS = (JetRptObject)parentOfHDS.getParent();
        }
        return colName;
      }

    }

    return colName;
  }

  /**
   * Returns the instance name of the nearest allowed component. The result is null for a null
   * sheet or null key, a key with no result object, a result with no template, or a template with
   * no such component.
   */
  public static String getCompName(DHTMLRptSheet rptSheet, String key) {
    String compName = null;

    if (rptSheet == null) {
      return null;
    }
    if (key != null) {
      JRObjectResult components = rptSheet.getRstObj(key);
      if (components == null) {
        return null;
      }
      JetRptObject footObj = (JetRptObject)components.getTemplate();
      if (footObj == null) {
        return null;
      }
      JetRptObject group = RptToolkit.getCrosstabLevelComponentBySubObject(footObj, DHTMLConstant.canDoTopNComponentTypes_fromContextMenu);

      if (group == null) {
        return null;
      }
      compName = group.getInstName();
    }
    return compName;
  }

  public static String getSubReportKey(DHTMLRptSheet rptSheet, String key)
  {
    return getSubReportKey(rptSheet, rptSheet.getRstObj(key));
  }

  /**
   * Starts from the result object itself when it is Containable, otherwise from its parent, and
   * walks up the result tree until the page. The first DSSubReport whose template is a
   * JetRptSubReport supplies its engine keyword. Reaching the DSPage means the object is not
   * inside a subreport, and null is returned.
   */
  public static String getSubReportKey(DHTMLRptSheet rptSheet, JRObjectResult rstObj) {
    if (rstObj == null) {
      return null;
    }
    Containable parent = null;
    if ((rstObj instanceof Containable)) {
      parent = (Containable)rstObj;
    }
    else {
      parent = rstObj.getParent();
    }

    if (parent == null) {
      parent = (Containable)rstObj;
    }
    while (!(parent instanceof DSPage)) {
      if ((parent instanceof DSSubReport)) {
        JetRptObject tmpl = (JetRptObject)((DSSubReport)parent).getTemplate();
        if ((tmpl instanceof JetRptSubReport)) {
          return ((DSSubReport)parent).getEngineKeyWord();
        }
      }
      parent = ((JRObjectResult)parent).getParent();
    }
    return null;
  }

  public static String getSubReportKeyByInstanceName(DHTMLRptSheet rptSheet, String instanceName)
  {
    return null;
  }

  /**
   * A null result gives 2910016. Codes -1 and 1 to 7 each map to their own message id; for
   * example, code 3 gives 2910047. Any other code, including 0, falls through and gives 0.
   */
  public static int getReportRstErrorMsg(ReportRst rst) {
    int msgId = 0;
    if (rst == null) {
      return 2910016;
    }
    switch (rst.getErrorCode()) {
    case -1:
      msgId = 2910032;
      break;
    case 1:
      msgId = 2910041;
      break;
    case 2:
      msgId = 2910042;
      break;
    case 3:
      msgId = 2910047;
      break;
    case 4:
      msgId = 2910050;
      break;
    case 5:
      msgId = 2910054;
      break;
    case 6:
      msgId = 2910055;
      break;
    case 7:
      msgId = 2910056;
    }

    return msgId;
  }

  /**
   * Uses the same code set as getReportRstErrorMsg but returns exception message ids; for example,
   * code 3 gives 910070. A null result or an unlisted code gives 0.
   */
  public static int getReportRstExceptionMsg(ReportRst rst)
  {
    int msgId = 0;
    if (rst == null) {
      return msgId;
    }
    switch (rst.getErrorCode()) {
    case -1:
      msgId = 910067;
      break;
    case 1:
      msgId = 910068;
      break;
    case 2:
      msgId = 910069;
      break;
    case 3:
      msgId = 910070;
      break;
    case 4:
      msgId = 910071;
      break;
    case 5:
      msgId = 910072;
      break;
    case 6:
      msgId = 910073;
      break;
    case 7:
      msgId = 910074;
    }

    return msgId;
  }

  /**
   * The user named admin is granted write without any lookup. Every other user is checked against
   * the resource manager, and an unknown user or unknown resource counts as not permitted rather
   * than throwing.
   */
  public static boolean getDirWritePermission(String userName, String resourceName)
  {
    if (userName.equals("admin")) {
      return true;
    }
    boolean permitted = false;
    try {
      permitted = HttpUtil.getHttpRptServer()
        .getResourceManager()
        .checkPermission(userName, resourceName, Permissions.P_WRITE);
    }
    catch (NoSuchUserException nsue) {
      permitted = false;
    }
    catch (UnknownResource ure) {
      permitted = false;
    }
    return permitted;
  }

  /**
   * Depth-first deletion: a directory's children are deleted before the directory itself, since
   * File.delete does not remove a non-empty directory. A null listing is skipped, and the return
   * values of delete are ignored.
   */
  public static void deleteFile(String absolutePath)
  {
    File file = new File(absolutePath);

    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null) {
        int i = files.length;
        while (--i >= 0) {
          deleteFile(files[i].getAbsolutePath());
        }
      }
    }
    file.delete();
  }

  /**
   * Same walk as deleteFile, but only non-directories are deleted, so the folder tree is left in
   * place, emptied of files.
   */
  public static void deleteFileExceptFolder(String absolutePath)
  {
    File file = new File(absolutePath);

    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null) {
        int i = files.length;
        while (--i >= 0) {
          deleteFileExceptFolder(files[i].getAbsolutePath());
        }
      }
    }
    if (!file.isDirectory()) {
      file.delete();
    }
  }

  /**
   * The locale string is split on underscores: "fr" becomes Locale("fr"), and "en_US" becomes
   * Locale("en", "US"). Parts after the second are ignored, and a null locale falls back to "en".
   */
  public static Properties getHTMLNavigateNLSProperties(String locale) {
    String DefaultLocale = "en";

    if (locale != null) {
      String[] localeSplited = locale.split("_");
      if (localeSplited.length == 1) {
        return NLSUtil.getHtmlNavNLS(new Locale(localeSplited[0]));
      }
      return NLSUtil.getHtmlNavNLS(new Locale(
        localeSplited[0], localeSplited[1]));
    }
    return NLSUtil.getHtmlNavNLS(new Locale(DefaultLocale));
  }

  /**
   * A null user name reads the default preferences instead of a user's, and a null preference key
   * gives null without a lookup.
   */
  public static String getPreferenceValue(String request, String preferenceValue)
  {
    HttpRptServer server = HttpUtil.getHttpRptServer();
    server.getUserDHTMLPreferenceManager().getUserPreference(request);

    Properties props = null;
    if (request == null)
      props = server.getUserDHTMLPreferenceManager().getDefaultUserPreference();
    else {
      props = server.getUserDHTMLPreferenceManager().getUserPreference(request);
    }
    return preferenceValue == null ? null : props.getProperty(preferenceValue);
  }

  /**
   * Copies the descriptor into a new ParameterInfoImpl. A parameter not marked cascading is still
   * treated as cascading when other parameters refer to it: the first referrer becomes its next
   * level, and its first imported parameter becomes its previous level. Anonymous depends only on
   * the descriptor's own cascading flag, so this derived cascading never makes it anonymous.
   */
  public static ParamControlDef convertParamDesc(ParamDesc var) {
    ParamControlDef paramControl = new ParamControlDef();
    ParameterInfoImpl info = new ParameterInfoImpl(var.getName());
    info.setPromptText(var.getPrompt());
    info.setIsCascading(var.isCascading());
    info.setDataSource(var.getDataSource());
    info.setNextCascadingName(var.getNextLevel());
    info.setPrevCascadingName(var.getPreviousLevel());
    if (!var.isCascading()) {
      Vector refBy = var.getReferedBy();
      if ((refBy != null) && (refBy.size() > 0)) {
        info.setIsCascading(true);
        info.setNextCascadingName(((ParamDesc)refBy.get(0)).getName());
      }
      Vector importPs = var.getImportParams();
      if ((importPs != null) && (importPs.size() > 0)) {
        info.setPrevCascadingName((String)importPs.get(0));
      }
    }

    info.setSqlType(
      ParameterInfoImpl.mapSqlType(var.getType()));
    info.setIsAnonymous((var.isCascading()) && (!var.isSetAsParameter()));
    info.setBindColName(var.getColumn());
    paramControl.setParameterInfo(info);
    return paramControl;
  }
}
