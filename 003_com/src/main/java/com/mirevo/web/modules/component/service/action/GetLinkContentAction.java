/*
 * Fetches the content behind a component's link and writes it to a temporary file whose path is
 * returned. The link description arrives as jrd_objdef. For a conditional link, its embedded full
 * definition is used; otherwise the full definition is rebuilt by LinkKit from the component's
 * data container. The definition, conditions and user info become engine value info, the Jet
 * engine returns a matching record, and the cell named by the link's content column is copied into
 * a file under the report set's temp directory. When no record comes back, the result carries no
 * object.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.SimpleLinkDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DCScope;
import com.mirevo.web.modules.component.service.util.EngineValueInfo;
import com.mirevo.web.modules.component.service.util.LinkKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import jet.connect.DbBinary;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;

public class GetLinkContentAction extends AbstractAction
{
  public ActionResult _doAction(ActionParameter p_parameter)
  {
    ActionResultImpl result = new ActionResultImpl();

    SimpleLinkDef simplelinkdef = null;
    LinkDef linkdef = null;

    Object obj = p_parameter.getRequestParameter("jrd_objdef");

    try {
      // jrd_objdef may be a JSON string, a JSONObject or a SimpleLinkDef. A JSON parse failure is
      // thrown as a WRException rather than returned as an error result.
      if ((obj instanceof String)) {
        simplelinkdef = SimpleLinkDef.parse((String)obj);
      }else if ((obj instanceof JSONObject)) {
        simplelinkdef = SimpleLinkDef.parse((JSONObject)obj);
      }else {
          simplelinkdef = (SimpleLinkDef)obj;
      }
    }catch (JSONException e) {
      throw new WRException(196610, e);
    }

    String compName = (String)p_parameter.getRequestParameter("jrd_comp");
    VFile parentDir = E.getProductDir().getFile("catalog");

    AbStructuredEngine _se = getStructuredEngine();
    StructureJetEngine _jet = _se.getJetEngine();
    WebReport _rpt = _se.getWebReport();
    ReportInfoImpl _rpti = _rpt.getReportInfo();
    JetRptReport _report = _rpt.getJetRptSet().getCurReport();

    // The conditions carried by the link description serve both to rebuild the link definition and
    // to build the engine value info below.
    KVMapDef kv = simplelinkdef.getConditions();

    // A conditional link already carries its full LinkDef, so the component lookup and
    // data-container scoping are needed only for plain links.
    if (simplelinkdef.isConditionalLink())
    {
      linkdef = simplelinkdef.getLinkDef();
    } else {
      JetRptObject metaObject = (JetRptObject)_report.nameToObject(compName);

      IDataContainer dc = (IDataContainer)TemplateKit.getMatchedParentComponent(metaObject, TemplateKit.DCs);
      DCScope ds = new DCScope(dc, _rpt);

      LinkDef baseLinkDef = new LinkDef(compName);

      // As in GetLinkDefAction, the chart check looks at the enclosing data container. Here,
      // though, the whole base definition is replaced by the parsed jrd_objdef.
      if ((dc instanceof JetRptChartPlatform)) {
        baseLinkDef = LinkDef.parse((JSONObject)p_parameter.getRequestParameter("jrd_objdef"));
      }

      linkdef = LinkKit.getLinkDef(baseLinkDef, ds, metaObject, parentDir, kv);
    }

    EngineValueInfo evi = LinkKit.buildLinkedValueInfo(_report, compName, linkdef, _rpti.getResourceMap(), kv, 
      _se.getUserInfo());

    String colName = linkdef.getContent();
    InputStream is = null;

    Record record = null;
    try {
      // A scheduling failure while fetching the record is wrapped and returned as an error result
      // instead of propagating.
      record = _jet.getLinkToContentRecord(_se.getCurrentReportSheet(), evi);
    } catch (JRScheduleException e) {
      WRException we = new WRException(327682, e);
      return new ActionResultImpl(we);
    }

    if (record != null) {
      DbValue value = record.getCell(colName);

      // Binary cells are streamed as they are, and character cells are encoded as UTF-8 bytes. Any
      // other value type leaves the stream null, so no file is written and no file result is set.
      if ((value instanceof DbBinary))
        is = ((DbBinary)value).getStream();
      else if ((value instanceof DbChar)) {
        is = new ByteArrayInputStream(((DbChar)value).get().getBytes(Charset.forName("UTF-8")));
      }

      String fileFullPath = null;
      try {
        // The target file path is derived from the link definition and the record, placed under
        // the absolute temp path, and uses the user's locale. A failure here yields a result
        // object holding only the raw error code, not an error result.
        fileFullPath = LinkKit.getFileFullPath(linkdef, record, 
          E.getRptsetTemp().getAbsolutePath(), _se.getUserInfo().getLocale());
      } catch (WRException e) {
        KVMapDef resultobj = new KVMapDef();
        resultobj.put("errorCode", e.getRawErrorCode());

        result.setResultObject(resultobj);
        return result;
      }

      // The stream is closed in the finally block whether or not the copy succeeded. An
      // IOException from either the copy or the close is returned as an error result.
      if (is != null) {
        try {
          FileUtil.copyFile(is, fileFullPath);
        } catch (IOException e) {
          WRException we = new WRException(65537, e);
          return new ActionResultImpl(we);
        } finally {
          try {
            is.close();
          } catch (IOException e) {
            WRException we = new WRException(65537, e);
            return new ActionResultImpl(we);
          }
        }

        // The client receives a path built from the report set directory's path, /temp/ and the
        // bare file name, rather than the absolute path used for writing.
        String link = E.getRptsetDir().getPath() + "/temp/" + 
          FileUtil.getFileName(fileFullPath);

        FileDef resultobj = new FileDef(2, link);
        result.setResultObject(resultobj);
      }
    }

    return result;
  }
}
