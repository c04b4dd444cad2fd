/*
 * Finds the filter controls in a report whose entries cover every field sent in "fields", and
 * creates one when none does. FieldInfo gives request fields and control entry fields a common
 * key, so getMatchingControls can compare them. The key is built from data source, query, binding
 * value, scope and instance name. If the first search finds nothing, the action builds a
 * FilterControlInfo from the fields and submits it to the design service. It then searches again
 * and marks the reply with isNew. Matching control instance names are returned under "ctrls".
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jet.icontrols.QueryInfo;
import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptFilterControl;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.web.dhtml.DHTMLService;

import toolkit.db.gui.MappingSQLType;

public class GetFilterControlAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter param)
  {
    DHTMLService s = null;
    DesignService d = null;
    String rptSetID = (String)param.getParameter("jrd_rptsetid");
    String rptID = (String)param.getRequestParameter("jrd_reportid");
    JSONObject con = (JSONObject)param.getParameter("jrd_objdef");
    String obj_id = con.optString("comp");
    JSONArray field = con.optJSONArray("fields");
    s = DHTMLService.getInstance();
    d = s.ds;
    JetRptReportSet rptSet = d.getReportSetById(rptSetID);
    JetRptReport report = rptSet.getReport(rptID);
    JSONArray array = new JSONArray();
    ResultObjectImpl result = new ResultObjectImpl();
    // Without "fields" no search is made and "ctrls" is an empty array.
    if (field != null)
    {
      List infos = new ArrayList();
      int size = field.length();
      for (int i = 0; i < size; i++)
      {
        JSONObject obj = field.optJSONObject(i);
        infos.add(new FieldInfo(obj));
      }
      array = getMatchingControls(report, infos);
      if (array.size() == 0)
      {
        // no existing filter control covers the fields, so create one
        String sid = this.proc.getPID();
        int page = DHTMLService.getInstance().getDHTMLRptSet(sid, rptSetID).getDHTMLRptSheet(rptID).getCurPageNum();
        List entries = new ArrayList();
        String dataType = "String";
        for (FieldInfo fi : (List<FieldInfo>)infos)
        {
          // Scope 0 fields pass the instance name as both the query instance name and the id;
          // other scopes pass a null id.
          String _id = null;
          String qInstName = null;
          if (fi.scope == 0)
          {
            qInstName = fi.instName;
            _id = fi.instName;
          }
          else
          {
            qInstName = fi.instName;
          }
          entries.add(new TemplateKit.OSFEntryImpl("", fi.dsName, fi.scope, fi.queryName, fi.bindingValue, qInstName, _id, fi.format));
          // The last field with a set sqlType (-1 means unset) decides the control's data type; if
          // no field has one, it stays "String".
          if (fi.sqlType != -1)
          {
            dataType = MappingSQLType.mapSQLTypeToString(fi.sqlType);
          }
        }
        FilterControlInfo fcInfo = new FilterControlInfo(false, entries);
        // With no "comp" name the new control applies to all targets; otherwise it is limited to
        // that one instance name.
        if (obj_id == null || obj_id.length() == 0) {
          fcInfo.setApplyToAll("~@IDCURRENT@~");
        } else {
          List instNames = new ArrayList();
          instNames.add(obj_id);
          fcInfo.setApplyToInstNames("~@IDCURRENT@~", instNames);
        }
        fcInfo.setArtificialDataType(dataType);
        Hashtable table = new Hashtable();
        table.put("object_info", fcInfo);
        table.put("filter_control_type", Integer.toString(2));
        table.put("marks", Boolean.valueOf(false));
        table.put("rpt_set_id", rptSetID);
        table.put("rpt_name", rptID);
        try
        {
          // Any Throwable from the design service becomes a WRException, so the second search only
          // runs after a successful submit.
          d.doAction(130, table);
        }
        catch (Throwable e)
        {
          throw new WRException(16711681, e);
        }
        // Searching again lets the reply name the control just added; isNew is set even if this
        // search finds nothing.
        array = getMatchingControls(report, infos);
        result.put("isNew", Boolean.valueOf(true));
      }
    }
    result.put("ctrls", array);
    return new ActionResultImpl(result);
  }
  
  /**
   * Collects every JetRptFilterControl under the report and keeps those whose entry fields contain
   * all the given fields. Extra entries in a control do not stop a match, and an empty field list
   * matches every control.
   */
  private JSONArray getMatchingControls(JetRptReport report, List fields)
  {
    JSONArray array = new JSONArray();
    List ctrls = new ArrayList();
    ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, JetRptFilterControl.class, ctrls);
    for (JetRptFilterControl ctrl : (List<JetRptFilterControl>)ctrls)
    {
      List ctrlFields = new ArrayList();
      List list = ctrl.getFilterEntries();
      int size = list.size();
      for (int i = 0; i < size; i++)
      {
        OnScreenFilter.OSFEntry e = (OnScreenFilter.OSFEntry)list.get(i);
        // Only the first field of each filter entry takes part in the comparison.
        OSFField field = e.getFieldAt(0);
        ctrlFields.add(new FieldInfo(field));
      }
      boolean match = true;
      for (FieldInfo field : (List<FieldInfo>)fields)
      {
        
        if (!ctrlFields.contains(field))
        {
          match = false;
          break;
        }
      }
      if (match) {
        array.add(ctrl.getInstName());
      }
    }
    return array;
  }
  
  /**
   * Identifies one filter field, built either from request JSON or from an existing control's
   * OSFField.
   */
  static class FieldInfo
  {
    private String dsName;
    
    private String queryName;
    
    private String bindingValue;
    
    private int scope;
    
    private String instName;
    
    private String format;
    
    private int sqlType;
    
    public FieldInfo(JSONObject obj)
    {
      // Absent "ds", "query" and "bv" keys give nulls, an absent scope gives 0 and an absent
      // sqlType gives -1.
      this.dsName = obj.optString("ds", null);
      this.queryName = obj.optString("query", null);
      this.bindingValue = obj.optString("bv", null);
      this.scope = obj.optInt("scope", 0);
      this.instName = obj.optString("iname");
      this.format = obj.optString("format");
      this.sqlType = obj.optInt("sqlType", -1);
    }
    
    public FieldInfo(OSFField field)
    {
      QueryInfo qInfo = field.getQueryInfo();
      this.dsName = qInfo.getDatasourceName();
      this.queryName = qInfo.getQueryName();
      this.bindingValue = qInfo.getBLName();
      this.scope = qInfo.getDataResoureType();
      // format and sqlType are not set from an OSFField, so sqlType keeps the int default 0 here.
      this.instName = field.getFieldName();
    }
    
    /**
     * Equality compares the hash codes of the keys, so format and sqlType never affect matching;
     * List.contains in getMatchingControls relies on this.
     */
    public boolean equals(Object o)
    {
      return ((o instanceof FieldInfo)) && (hashCode() == o.hashCode());
    }
    
    public int hashCode()
    {
      return buildKey().hashCode();
    }
    
    private String buildKey()
    {
      StringBuffer buffer = new StringBuffer();
      // Null parts print as "null". For example, ds "db", query "q", bv null, scope 0 and iname
      // "f" give "db-q-null-0-f".
      buffer.append(this.dsName).append("-").append(this.queryName).append("-").append(this.bindingValue).append("-").append(this.scope).append("-").append(this.instName);
      return buffer.toString();
    }
  }
}
