/*
 * Serves one page of a filter control's value list, together with the values currently selected in
 * it. _doAction resolves the control by the "comp" name and gets its value column from
 * getAllValueColumnName. It fetches all values of that column from the design service and passes
 * the buffers to createValueDataResult, which walks the rows through buildValuesDataModel. The
 * result is then given the control's format and SQL type, the user's locale and time zone, the
 * current selections, and the select-all and include flags. When the user's enableNLS property is
 * true it also gets an NLS dictionary. A JRScheduleException is rethrown as a WRException.
 */
package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.connect.DbBit;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataservice.api.FCValLstQuery;
import jet.dataservice.impl.adapter.DataKit;
import jet.dataservice.impl.adapter.ValuesDataModelImpl;
import jet.report.JetRptFilterControl;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.JRInterruptedException;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLService;

import toolkit.db.gui.MappingSQLType;

public class GetFCValuesAction extends AbstractAction
{
  protected ActionResult _doAction(ActionParameter param)
  {
    DHTMLService s = null;
    DesignService d = null;
    String rptSetID = (String)param.getParameter("jrd_rptsetid");
    String rptID = (String)param.getRequestParameter("jrd_reportid");
    JSONObject con = (JSONObject)param.getParameter("jrd_objdef");
    String obj_id = con.optString("comp");
    // "start" is a 1-based row number and "length" is a row count; both stay null when absent, so
    // the defaults below apply.
    String obj_start = con.optString("start", null);
    String obj_length = con.optString("length", null);
    s = DHTMLService.getInstance();
    d = s.ds;
    JetRptReportSet rptSet = d.getReportSetById(rptSetID);
    JDbBufferData[] bufferDataArr = (JDbBufferData[])null;
    try
    {
      JetRptFilterControl filterControl = (JetRptFilterControl)rptSet.nameToObject(obj_id);
      if (filterControl == null) {
        throw new WRException(16711681, "The name of filter control is wrong.");
      }
      String value = getAllValueColumnName(filterControl);
      if (value == null) {
        throw new WRException(16711681, "Filter control is wrong.");
      }
      bufferDataArr = DHTMLService.getInstance().ds.getFilterCtrlValueList(rptSetID, rptID, null, obj_id, value, false, FCValLstQuery.ALLVALUE);
      // The default window starts at the first row and has no length limit (Integer.MAX_VALUE).
      // For example, start "11" with length "10" asks for rows 11 through 20. A non-numeric value
      // makes parseInt throw NumberFormatException.
      int reqStart = 1;
      if (obj_start != null) {
        reqStart = Integer.parseInt(obj_start);
      }
      int size = 2147483647;
      if (obj_length != null) {
        size = Integer.parseInt(obj_length);
      }
      ValueDataResult valueResult = createValueDataResult(bufferDataArr, value, reqStart, size);
      valueResult.setFormat((String)filterControl.getPropertyByName("Format").getObject());
      valueResult.setSqlType(MappingSQLType.mergeParamTypeToSQLType(filterControl.getArtificialDataType()));
      Locale loc = this.E.getUserInfo().getRptLocale();
      TimeZone timezone = this.E.getUserInfo().getRptTimeZone();
      IOnScreenFilterValue filterValue = DHTMLService.getInstance().ds.getFilterCtrlCurrValues(rptSetID, rptID, null, obj_id);
      // Each entry is a String array and only its first element is kept. Null or empty arrays are
      // skipped, so curValues can be shorter than valueSize.
      List list = filterValue.getValues();
      int valueSize = 0;
      if (list != null) {
        valueSize = list.size();
      }
      List curValues = new ArrayList();
      for (int i = 0; i < valueSize; i++)
      {
        String[] obj = (String[])list.get(i);
        if ((obj != null) && (obj.length > 0)) {
          curValues.add(obj[0]);
        }
      }
      valueResult.setValueType(ColumnValuesDef.FILTERCTRL.intType());
      valueResult.setCurValues(curValues);
      valueResult.setLocale(loc);
      valueResult.setTimeZone(timezone);
      valueResult.setAttribute("selectAll", Boolean.toString(filterValue.isSelectAll()));
      // "include" is the inverse of the filter's reverse flag, so a reversed filter reports
      // include=false.
      valueResult.setAttribute("include", Boolean.toString(!filterValue.isReverse()));
      if (((Boolean)this.E.getUserInfo().getProperty("enableNLS", Boolean.FALSE)).booleanValue()) {
        valueResult.setNlsDictionary(NLSKit.getJFCNLSDictionary(filterControl, DHTMLService.getInstance().ds.getUniverse(rptSetID, rptID, null), loc));
      }
      return new ActionResultImpl(valueResult);
    }
    catch (JRScheduleException e)
    {
      throw new WRException(327682, e);
    }
  }
  
  /**
   * Reads the control's RuntimeColumnName property. It returns the first element when the property
   * holds a Vector and the value itself otherwise. It returns null when the property is absent,
   * the Vector is empty or the read fails. Failures are logged, not thrown, so _doAction sees null
   * and raises its own error.
   */
  private String getAllValueColumnName(JetRptFilterControl filterControl)
  {
    String value = null;
    Propertiable property = filterControl.getPropertyByName("RuntimeColumnName");
    if (property != null) {
      try
      {
        Object obj = property.getObject();
        if ((obj instanceof Vector))
        {
          if (((Vector)obj).size() > 0) {
            value = (String)((Vector)obj).get(0);
          }
        }
        else {
          value = (String)property.getObject();
        }
      }
      catch (JRInterruptedException e)
      {
        Logger.logE(new WRException(16711681, e));
      }
      catch (Exception e)
      {
        Logger.logE(new WRException(16711681, "FilterControl get column name cause exception, property is RuntimeColumn, value is: " + property));
      }
    }
    return value;
  }
  
  private ValueDataResult createValueDataResult(JDbBufferData[] dataArr, String valueColumnName, int reqStart, int reqSize)
  {
    JDbBufferData bufferData = null;
    // dataArr must hold at least one buffer; only element 0 is read.
    bufferData = dataArr[0];
    try
    {
      ValuesDataModelImpl dataModel = buildValuesDataModel(bufferData, valueColumnName, reqStart, reqSize);
      return new ValueDataResult(dataModel);
    }
    catch (DSException e)
    {
      throw new WRException(458753, e);
    }
  }
  
  /**
   * Copies rows reqStart through reqStart+reqSize-1 of the value column into a
   * ValuesDataModelImpl, stopping at the end of the buffer. Rows are 1-based. It also records, as
   * available indexes, the window positions whose last column is true.
   */
  private ValuesDataModelImpl buildValuesDataModel(JDbBufferData bufferData, String valueColumnName, int reqStart, int reqSize)
    throws DSException
  {
    ValuesDataModelImpl dataModel = new ValuesDataModelImpl();
    List values = new ArrayList();
    List availableIndexs = new ArrayList();
    JDbBufferCursor bufferDataCursor = bufferData.createCursor();
    try
    {
      // When isNoRecord() returns 2, an empty model is returned, with neither values nor indexes
      // set.
      if (bufferDataCursor.isNoRecord() == 2)
      {
        return dataModel;
      }
      else
      {
        JRecord r = bufferDataCursor.createRecord();
        int bufferSize = bufferDataCursor.size();
        // valueSize is the 0-based buffer row, while cursor positions are 1-based, hence valueSize
        // + 1 below.
        int valueSize = reqStart - 1;
        // the last column flags whether the value is available
        int mark = bufferData.getRecordModel().getColDescs().length - 1;
        // i counts the rows copied and valueSize tracks the buffer row. For example, reqStart 3
        // and reqSize 2 on a 3-row buffer read only position 3, because valueSize reaches 3 after
        // one pass.
        for (int i = 0; (i < reqSize) && (valueSize < bufferSize); valueSize++)
        {
          r.setPosition(valueSize + 1);
          r.refresh();
          values.add(DataKit.createWDbValue(r.getCell(valueColumnName)));
          // Available indexes count from the start of the window (i), not the buffer, so the first
          // returned row is index 0.
          if (((DbBit)r.getCell(mark)).get()) {
            availableIndexs.add(Integer.valueOf(i));
          }
          i++;
        }
        dataModel.setValues(values);
        dataModel.setAvailableIndexs(availableIndexs);
        return dataModel;
      }
    }
    catch (SQLException e)
    {
      // A cursor SQLException becomes a DSException, which createValueDataResult turns into a
      // WRException.
      throw new DSException(e.getMessage());
    }
  }
}
