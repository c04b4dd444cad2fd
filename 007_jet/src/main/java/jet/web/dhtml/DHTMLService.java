/*
 * Serves the browser-based report viewer and designer as one shared object: a request names a
 * session, a report set and a report sheet, and most methods resolve these through the inherited
 * session lookups before they read or change the state held there or call the report engine handle
 * ds. Property, search, dialog, parameter and locale queries all follow that
 * session-to-set-to-sheet path, while chart-type, catalog and fly-resource queries go straight to
 * the engine, the designer or the catalog helpers. The shared state is the lazily built singleton,
 * a cached chart-type table, the inherited session map and error map, and two per-thread maps for
 * NLS text and dynamic business-view names. A caller that fills the per-thread maps with
 * setINLSMap or setDyBVDisNames reads them back on the same thread and releases them with
 * clearThreadLocal.
 */
package jet.web.dhtml;

import chart.ChartDefinition;
import chart.ChartPropertyValues;

import com.mirevo.util.JDLog;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.modules.dictionary.service.util.DictKit;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.components.chart.type.combo.ComboTypes;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.WebOSServiceImpl;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.api.CatalogAPI;
import jet.api.Designer;
import jet.api.DesignerErrorException;
import jet.bean.ReportInfo;
import jet.css.CssStyleSheetManager;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.formula.Functions;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartComponent;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.JetRptBarCodeRender;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.mode.renderer.JetRptDDListRender;
import jet.report.mode.renderer.JetRptHiddenRenderer;
import jet.report.mode.renderer.JetRptImageBtnRender;
import jet.report.mode.renderer.JetRptImageRender;
import jet.report.mode.renderer.JetRptListRender;
import jet.report.mode.renderer.JetRptRadioBtnRender;
import jet.report.mode.renderer.JetRptRankRender;
import jet.report.mode.renderer.JetRptResetBtnRender;
import jet.report.mode.renderer.JetRptSubmitBtnRender;
import jet.report.mode.renderer.JetRptTextAreaRender;
import jet.report.mode.renderer.JetRptTextFieldRender;
import jet.report.mode.renderer.JetRptTextRender;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.PageLogic;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.FlyFormulaInfo;
import jet.rptservice.design.FlyMeasureInfo;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.server.api.RptServerException;
import jet.server.intf.jrs.ManagedService;
import jet.server.util.BVUtils;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.Category;
import jet.util.FontSets;
import jet.util.NLSResourceBundleManager;
import jet.util.nls.INLSMap;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.meta.MetaNLSKit;
import jet.web.dhtml.exception.NotBackgroundReportException;
import jet.web.dhtml.exception.NotReportException;
import jet.web.dhtml.noise.DataContainerWizardInformation;
import jet.web.dhtml.pro.E;
import jet.web.dhtml.taglib.TaglibLogic;
import jet.webreport.CatalogInfo;
import jet.webreport.ChartTypeInfo;
import jet.webreport.ParametersInfo;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.DHTMLFlyResourceScope;
import jet.webreport.beans.FlyFormula;
import jet.webreport.beans.FlyMeasure;
import jet.webreport.beans.NameInfo;
import jet.webreport.service.CatalogInfoImpl;
import jet.webreport.service.ChartTypeInfoImpl;
import jet.webreport.service.ComponentKit;
import jet.webreport.service.DataKit;
import jet.webreport.service.FlyResourceScopeImpl;
import jet.webreport.service.ParameterKit;
import jet.webreport.service.ParametersInfoImpl;
import jet.webreport.service.builder.ResourceTreeBuilder;
import jet.webreport.util.JNode;

/**
 * The fields used here but not declared in this class (ds, dhtmlSessions, ErrorExceptions,
 * openTaskManager, server) are inherited, so every instance method works on the same engine and
 * session registry as the older service it extends.
 */
public class DHTMLService extends DHTMLOldService
    implements
    DHTMLClientService,
    DHtmlAPI,
    ManagedService {
  /**
   * Holds the single instance; the constructor is private, so getInstance is the only way one is
   * made.
   */
  private static DHTMLService instance = null;

  /**
   * The null check and the creation both run inside a lock on the class, so two threads making the
   * first call at once still share one object; that first call also starts the service through the
   * constructor.
   */
  public static DHTMLService getInstance() {
    synchronized (DHTMLService.class) {
      if (instance != null) return instance;
      instance = new DHTMLService();
    }
    return instance;
  }
  
  public static final DHtmlAPI getDHtmlAPI() {
    return getInstance();
  }

  private DHTMLService() {
    start();
  }
  
  private boolean started = false;
  /**
   * Runs at most once per object: the flag is set on the first call, so later calls return without
   * logging. stop does not reset the flag, so calling start again after stop only returns.
   */
  public void start()
  {
  	if(started)
  		return ;
  	started=true;
  	Logger.logI("A-0-DHTMLService.start... ");
  }
  
  public void stop()
  {
  	Logger.logI("B-*-DHTMLService.stop ...");
  	// All teardown is done by the inherited destroy; stop itself releases nothing held in this
  	// class.
  	super.destroy();
  }
  
  /**
   * Returns the instance name of the page panel that holds a component. If objName is null or the
   * text "null" (any case, spaces trimmed), the template of the first DSBody child of the sheet's
   * current page is used instead. Returns null when the engine has stopped or no component is
   * found.
   */
  public String getCurrentPagePanelInstanceName(String sessionId,String rptSetId,String rptName,String objName){
    DHTMLRptSheet rptsheet = getDHTMLRptSheet(sessionId,rptSetId, rptName);
    JetRptObject rptObj = null;
    if(objName != null && !objName.trim().equalsIgnoreCase("null")){
      rptObj = rptsheet.getJetRptObject(objName);
    }else{
      Communicator ctr = ds.getCommunicator(rptSetId, rptName);
      try{
        DSPage pageObj = rptsheet.getDSPage(ctr,rptsheet.getCurPageNum());
        Vector children = pageObj.getChildren();
        // Only the first DSBody among the page children counts; the loop ends as soon as one is
        // found.
        for(int i = 0; i != children.size();i++){
          if(children.get(i) instanceof DSBody){
            rptObj = (JetRptObject)((JRObjectResult)children.get(i)).getTemplate();
            break;
          }
        }
      }catch(JRStopEngineException e){
        // A stopped engine has no page to inspect, so there is no panel to name.
        return null;
      }
    }
    if(rptObj == null) return null;
    return getPageInstName(rptObj);
  }
  
  private String getPageInstName(JetRptObject rptObj){
    // The page logic finds the page panel that contains the object; its instance name is the
    // result.
    return ObjectLogicFactory.getPageLogic().getPage(rptObj).getInstName();
  }
  
  /**
   * Gives the printable area of the sheet's current page as {width, height} in pixels, converted
   * from the layout unit with Unit.convertUnitToPixel. When the engine has stopped, {0, 0} is
   * returned instead of a size.
   */
  public int[] getRptPageWH(String sessionId,String rptSetId, String rptName){
    int[] wh = new int[2];
    Communicator cmCator = ds.getCommunicator(rptSetId, rptName);
    DHTMLRptSheet rptsheet = getDHTMLRptSheet(sessionId,rptSetId, rptName);
    DSPage dsPage = null;
    try{
      dsPage = rptsheet.getDSPage(cmCator,rptsheet.getCurPageNum());
    }catch(JRStopEngineException e){
      wh[0] = 0;
      wh[1] = 0;
      return wh;
    }

    Rectangle rect = dsPage.getPrintableArea();
    wh[0] = (int)(Unit.convertUnitToPixel(rect.width));
    wh[1] = (int)(Unit.convertUnitToPixel(rect.height));
    return wh;
  }

  /**
   * The next three methods read straight from the engine's report set and fail if rptSetId names
   * no loaded set.
   */
  public String[] getAllRptNames(String rptSetId) {
    JetRptReportSet rptSet = ds.getReportSetById(rptSetId);
    return rptSet.getAllReportsName();
  }
  public String[] getOpenedRptNames(String rptSetId) {
    JetRptReportSet rptSet = ds.getReportSetById(rptSetId);
    return rptSet.getOpenedRptNames();
  }

  public String[] getOpenedRptDisplayNames(String rptSetId){
    return ds.getReportSetById(rptSetId).getOpenedRptDisplayNames();
  }

  /**
   * Only runtime entries without bursting schemas count. The first such entry whose report name
   * matches decides the result, which is true only when its status is 0. A missing info array, or
   * no match, gives false.
   */
  public boolean isOpened(String rptSetId,String rptName){
    ReportInfo[] reportInfo = ds.getRuntimeReportSheetInfo(rptSetId);
    if (reportInfo == null) return false;
    for(ReportInfo reportInfo_t: reportInfo){
      if(reportInfo_t == null) continue;
      if((reportInfo_t.getBurstingSchemas() == null
          || reportInfo_t.getBurstingSchemas().length == 0)
         && rptName.equals(reportInfo_t.getRptName())){
  
        return reportInfo_t.getRptStatus() == 0;
      }
    }
    return false;
  }
  	
  /**
   * Falls back to the fixed label "ReportSet" for a set with no file name, such as one not yet
   * saved; otherwise only the file-name part of the full path is returned.
   */
  public String getRptSetDisplayName(String rptSetId){
    String rptSetName = ds.getReportSetById(rptSetId).getFullFileName();
    if (rptSetName == null) {
      return "ReportSet";
  	} else {
  	  return FileUtil.getFileName(rptSetName);
    }
  }
  		
  /**
   * A report set opened straight from a ".clx" catalog file is its own catalog. Any other set asks
   * the engine for its universe, and a scheduling failure there gives null.
   */
  public String getCatalogName(String rptSetId){
    String catalogName = ds.getReportSetById(rptSetId).getFullFileName();
    if (catalogName != null && catalogName.endsWith(".clx")) {
      return catalogName;
    }
    try {
      return DHTMLService.getInstance().ds.getUniverse(rptSetId, null, null).getFullFileName();
    }
    catch (JRScheduleException e){
      return null;	    	      
	}
  }
    
  public String getCatalogName(String sessionId, String rptSetId){
    return DHTMLUtil.getCatalogName(sessionId, rptSetId);
  }

  public int getCurrentPageNumber(String sessionId, String rptSetId, String rptName) {
    return getDHTMLRptSheet(sessionId, rptSetId, rptName).getCurPageNum();
  }

  /**
   * Merges the error stored under the key sessionId + rptSetId with all errors held by the report
   * set's listener. A null or "null" set id becomes "", so session "s1" with no set uses the key
   * "s1". Any failure returns null instead of an empty array.
   */
  public Throwable[] getDHTMLExceptions(String sessionId, String rptSetId){
    try{
      List list = new ArrayList();
      if (rptSetId == null || rptSetId.equals("null")) {
    	  rptSetId = "";
      }
      Throwable e = (Throwable) ErrorExceptions.get(sessionId+rptSetId);
      if (e != null) list.add(e);
      DHTMLRptSet DHTMLRptSet = getDHTMLRptSet(sessionId, rptSetId);
      if (DHTMLRptSet != null) {
        // The errors are copied before the listener is cleared, so clearing cannot empty the list
        // being returned. The map entry is not removed here; clearDHTMLExceptions does that.
        List exceptions = new ArrayList(DHTMLRptSet.getDErrorListener().getAllErrors());
        DHTMLRptSet.getDErrorListener().clearErrors();
        list.addAll(exceptions);
      }
      return (Throwable[])list.toArray(new Throwable[list.size()]);
    }catch (Exception e){
       return null;
    }
  }

  /**
   * Errors for a report set that exists go to its listener. Otherwise the error is stored in the
   * inherited map under sessionId + rptSetId, and a second error for the same key replaces the
   * first. Failures while storing are ignored.
   */
  public void addDHTMLException(String sessionId, String rptSetId, Throwable e){
    try{
      DHTMLRptSet DHTMLRptSet = getDHTMLRptSet(sessionId, rptSetId);
      if (DHTMLRptSet != null) {
        DHTMLRptSet.getDErrorListener().noteError(null,e,-1,null);
      } else {
        // Only a null id is turned into "" here, while the reading and clearing methods also turn
        // the text "null" into "".
        if (rptSetId == null) {
      	  rptSetId = "";
        }
        ErrorExceptions.put(sessionId+rptSetId, e);
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Clears both places errors are kept: the map entry under the session and set key, and the
   * report set listener if both exist.
   */
  public void clearDHTMLExceptions(String sessionId, String rptSetId) {
    if (rptSetId == null || rptSetId.equals("null")) {
      rptSetId = "";
    }
    if (ErrorExceptions!=null) {
      ErrorExceptions.remove(sessionId+rptSetId);
    }
    DHTMLRptSet DHTMLRptSet = getDHTMLRptSet(sessionId, rptSetId);
    if (DHTMLRptSet != null) {
      if(DHTMLRptSet.getDErrorListener()!=null){
        DHTMLRptSet.getDErrorListener().clearErrors();
      }
    }
  }

  public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptName, String propName) {
    // This overload always returns null; the overload with page panel and operation arguments does
    // the lookup.
    return null;
  }

  /**
   * Resolves the page panel through the sheet using the panel name and operation, then wraps the
   * named property with no change-by names. Returns null when no panel is found; the report set
   * must exist, since its advanced-user flag is read.
   */
  public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId, String rptName, String propName, String pagePanel, String operation) {
    JetRptObject obj = getDHTMLRptSheet(sessionId,rptSetId,rptName).getPagePanel(rptSetId,rptName,pagePanel,operation);
    PropertyInfoImpl props = null;
    if (obj != null) {
	   props = new PropertyInfoImpl(obj,propName,new String[0],getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);
	   props.sessionId = sessionId;
	   props.rptSetId = rptSetId;
	   props.rptName = rptName;
    }
    return props;
  }

  /**
   * Builds property info for the main report (sub-report key null). Change-by resource names are
   * looked up for every property except "Name"; a failed lookup is logged and gives an empty name
   * list. A report that cannot be loaded gives null.
   */
  public PropertyInfo getReportPropertyInfo(String sessionId, String rptSetId, String rptName, String propName){
    JetRptObject obj = null;
    try{
      if (obj == null)
        obj = ds.getReport(rptSetId, rptName, null);
    } catch (JRScheduleException e) {
      if (JDLog.isError(3))
        JDLog.error(3, 3910236, e);
    }
    PropertyInfoImpl props = null;
    if (obj != null) {
	  DisplayName[] names = null;
	  if(!propName.equals("Name")){
	    try{
       	  names = ds.getChangeByResourceNames(rptSetId,rptName,null,obj.getInstName(),propName);
      	}catch(Throwable e){
	      if (JDLog.isError(3)){
	        JDLog.error(3, 3910236, e);
	      }
     	}
	  }
	  // A null names array from a skipped or failed lookup becomes an empty array here, so
	  // PropertyInfoImpl always gets a non-null list.
	  String[] tmp = DisplayName2String(names);
	  props = new PropertyInfoImpl(obj,propName, tmp, getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);
	  props.sessionId = sessionId;
	  props.rptSetId = rptSetId;
	  props.rptName = rptName;
    }
    return props;
  }

  /**
   * Same as the full overload with no element name, so the component itself is the target.
   */
  public PropertyInfo getPropertyInfo(String sessionId, String rptSetId, String rptName, String objName, String propName){
    return getPropertyInfo(sessionId, rptSetId, rptName, objName, null, propName);
  }

  /**
   * Finds the component through the sheet's result object. The steps below may narrow the target
   * to a chart element or a group panel, look up change-by names, and then fill a value list for
   * the "Format" and "SpecialFunc" properties.
   */
  public PropertyInfo getPropertyInfo(String sessionId,String rptSetId, String rptName, String objName, String elementName, String propName) {
    JetRptObject obj = (JetRptObject)getDHTMLRptSheet(sessionId, rptSetId, rptName).getRstObj(objName).getTemplate();
    // "Scope" is offered only on a child of a cross tab or on a table cell, and only when the
    // object has that property; every other case returns null, so the client shows no Scope
    // editor.
    if(propName.equals("Scope")){
      if(obj.getParent() != null && obj.getParent() instanceof JetRptCTCrossTab){
        if(obj.nameToProperty(propName) == null) return null;
      }else if(!(obj instanceof JetRptTableCell)) return null;
      else {
        if(obj.nameToProperty(propName) == null) return null; 
      }

    }
    // elementName moves the target from the component to one of its parts: a chart platform child
    // with that instance name, or, for a group header or footer, the owning group panel when its
    // name matches. With no match the component stays the target.
    if (elementName != null) {
      if (obj instanceof JetRptChartPlatform) {
        Vector v = ((JetRptChartPlatform) obj).getChildren();
        for (int i = 0; i<v.size(); i++) {
          if (((JetRptChartComponent) v.get(i)).getInstName().equals(elementName)) {
            obj = (JetRptChartComponent) v.get(i);
            break;
          }
        }
      } else if (obj instanceof JetRptGroupHeaderPanel || obj instanceof JetRptGroupFooterPanel) {
        JetRptObject panel = (JetRptObject)(obj.getParent());
        if (panel.getInstName().equals(elementName)) {
          obj = panel;
        }
      }
    }

    // The sub-report key scopes the change-by lookup and the property info to the sub-report that
    // holds the component; the names are fetched only when the target really has the property.
    String subRptKey = DToolkit.getSubReportKey(getDHTMLRptSheet(sessionId, rptSetId, rptName), objName);
    DisplayName[] names = null;
    if(!propName.equals("Name")){
      if(obj.nameToProperty(propName) != null){
        try{
          names = ds.getChangeByResourceNames(rptSetId,rptName,subRptKey,obj.getInstName(),propName);
        }catch(Throwable e){
          if (JDLog.isError(3)){
            JDLog.error(3, 3910298, e);
          }
        }
      }
    }

    String[] tmp = DisplayName2String(names);
    PropertyInfoImpl props = new PropertyInfoImpl(subRptKey, sessionId, rptSetId, rptName, obj, propName, tmp, getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);

    // The target is cast to JetRptField here, so "Format" is only valid on fields. The value list
    // lists the engine's format types and the index marks the object's current format in it.
    if(propName.equals("Format")){
      props.setValueList(ds.getFormatTypes(rptSetId,rptName, (JetRptField)obj));
      props.setValueIndex(DHTMLUtil.indexOf(props.getValueList(), props.getValueFromObj(obj, "Format")));
    }

    // The special functions a group allows depend on the SQL type of the column it groups by: an
    // empty groupBy falls back to the mapping name of the business-logic column, the type is read
    // from the dataset bound to the group, and Functions maps that type to function codes.
    if((obj instanceof JetRptGroupPanel) && propName.equals("SpecialFunc")){
      try {
        String groupBy = ((JetRptGroupPanel) obj).groupBy.get();
        if (groupBy == null || groupBy.trim().equals("")) {
          groupBy = DisplayNames.getMappinNameByBlname(sessionId, rptSetId, rptName, subRptKey, obj.getInstName(), ((JetRptGroupPanel) obj).blColumnName.get());
        }

        String datasetId = RptToolkit.getDatasetIdByComName(ds,rptSetId,rptName,subRptKey,obj.getInstName());
        int type = ds.getResourceSqlTypeForDataset(rptSetId,rptName,datasetId,groupBy,subRptKey);

        // The codes are turned into strings. For example, codes {1, 5} give the value list {"1",
        // "5"}, and the index is the position of the group's current SpecialFunc value in that
        // list. A null code array leaves the list unset, and any failure is logged.
        int[] specFuns = Functions.getSpecFuncForType(type);
        if (specFuns != null) {
          String[] values = new String[specFuns.length];
          for(int i = 0;i< specFuns.length;i ++){
            values[i] = String.valueOf(specFuns[i]);
          }
          props.setValueList(values);
          props.setValueIndex(DHTMLUtil.indexOf(props.getValueList(), props.getValueFromObj(obj, "SpecialFunc")));
        }
      } catch (Exception e) {
        if(JDLog.isError(2)){
          JDLog.error(2, e);
        }
      }
    }
    return props;
  }

  /**
   * Reuses the sheet's Search object, refreshing its columns, or creates one on first use, then
   * stores it back on the sheet. The returned SearchInfo is a new empty object; later calls read
   * the sheet's Search itself.
   */
  public SearchInfo getSearchInfo(String sessionId, String rptSetId, String rptName) throws JRScheduleException {
    DHTMLSession DHTMLSession = getDHTMLSession(sessionId);
    DHTMLRptSet DHTMLRptSet = DHTMLSession.getDHTMLRptSet(rptSetId);
    DHTMLRptSheet DHTMLRptSheet = DHTMLRptSet.getDHTMLRptSheet(rptName);
    Search search = DHTMLRptSheet.getSearch();
    if (search == null) {
      search = new Search(ds, DHTMLSession, DHTMLRptSet, DHTMLRptSheet);
    } else {
      search.refreshColumns();
    }
    DHTMLRptSheet.setSearch(search);
    return new SearchInfo();
  }
  
  /**
   * Runs the plain setup first. When an auto-save set id is given, the sheet's find state is reset
   * to no target, an empty target list and page 0, so the next find starts over on the dataset
   * that setDsid now points the search at.
   */
  public SearchInfo getSearchInfo(String sessionId, String rptSetId, String rptName, String autoSaveRptSetId) throws JRScheduleException {
	  SearchInfo searchInfo = getSearchInfo(sessionId,rptSetId,rptName);
	  if(autoSaveRptSetId==null || autoSaveRptSetId.length()==0)
		  return searchInfo;
	  DHTMLRptSheet DHTMLRptSheet = getDHTMLSession(sessionId).getDHTMLRptSet(rptSetId).getDHTMLRptSheet(rptName);
	  Search search = DHTMLRptSheet.getSearch();
      DHTMLRptSheet.getFind().targetObj = null;
      DHTMLRptSheet.getFind().targets = new Vector();
      DHTMLRptSheet.getFind().targetPageNum = 0;
      search.setDsid(DHTMLRptSheet,autoSaveRptSetId);
	  return new SearchInfo();
  }

  /**
   * Unlike getSearchInfo, this always replaces the sheet's Search with a new one and returns that
   * object's own SearchInfo.
   */
  public SearchInfo updateSearchInfo(String sessionId, String rptSetId, String rptName) throws JRScheduleException {
    DHTMLSession DHTMLSession = getDHTMLSession(sessionId);
    DHTMLRptSet DHTMLRptSet = DHTMLSession.getDHTMLRptSet(rptSetId);
    DHTMLRptSheet DHTMLRptSheet = DHTMLRptSet.getDHTMLRptSheet(rptName);
    Search search = new Search(ds, DHTMLSession, DHTMLRptSet, DHTMLRptSheet);
    DHTMLRptSheet.setSearch(search);
    return search.getSearchInfo();
  }

  public int getPageCompCount(String sessionId, String rptSetId, String rptName, String compClass) {
      return getDHTMLRptSheet(sessionId,rptSetId, rptName).getCompCount(compClass);
  }

  /**
   * The sheet's browser type wins; without a sheet the report set's value is used. A
   * RuntimeException from the set lookup is ignored, and 0 is returned when neither exists.
   */
  public int getBrowserType(String sessionId, String rptSetId, String rptName) {
      DHTMLRptSheet DHTMLRptSheet = getDHTMLRptSheet(sessionId,rptSetId, rptName);
      if(DHTMLRptSheet != null){
        return DHTMLRptSheet.getBrowserType();
      }
      DHTMLRptSet DHTMLRptSet = null;
      try{
         DHTMLRptSet = getDHTMLRptSet(sessionId, rptSetId);
      }catch(RuntimeException e){
      }
      
      if(DHTMLRptSet != null) return DHTMLRptSet.getBROWSER_TYPE();
      return 0;
  }

  public boolean hasMaster(String sessionId, String rptSetId, String rptName) {
      return getDHTMLRptSheet(sessionId,rptSetId, rptName).hasMaster();
  }

  /**
   * Any engine failure is logged and reported as no previous record, so the client disables
   * backward navigation instead of failing.
   */
  public boolean hasPrevDetail(String sessionId, String rptSetId, String rptName) {
    boolean has = false;
    try {
      has = ds.hasPrevRecordForDetail(rptSetId,rptName);
    } catch (Exception e) {
      if (JDLog.isError(3)) {
        JDLog.error(3, 3910299, e);
      }
    }
    return has;
  }

  /**
   * Any engine failure is logged and reported as no next record.
   */
  public boolean hasNextDetail(String sessionId, String rptSetId, String rptName) {
    boolean has = false;
    try {
      has = ds.hasNextRecordForDetail(rptSetId,rptName);
    } catch (Exception e) {
      if (JDLog.isError(3)) {
        JDLog.error(3, 3910237, e);
      }
    }
    return has;
  }

  public boolean isLink(String sessionId, String rptSetId, String rptName) {
      return getDHTMLRptSheet(sessionId,rptSetId, rptName).isLink();
  }

  /**
   * The session and set arguments are not used; the inherited overload gets an empty Hashtable,
   * and a JDException from it gives null.
   */
  public byte[] copyOctet(String sessionId, String rptSetId) throws IOException {
    byte[] ret = null;
      try {
          ret = copyOctet(new Hashtable());
      } catch (JDException e) {
      }
    return ret;
  }

  public String getColName(String name, String sessionId, String rptSetId, String rptName){
    return DToolkit.getColName(getDHTMLRptSheet(sessionId, rptSetId, rptName), name);
  }

  /**
   * Walks up from the component to the nearest container that owns the data it shows and returns
   * that container's instance name. The walk stops at a report, section, table or cross tab, and
   * at a group panel only if no detail panel or table detail was passed on the way. Null is
   * returned for a null name, a missing sheet or component, or when the walk ends at the report.
   */
  public String getTopNCompName(String objName, String sessionId, String rptSetId, String rptName){
    String topDSCompName = null;

    if(objName != null){
      DHTMLRptSheet rptSheet = getDHTMLRptSheet(sessionId, rptSetId, rptName);
      JRObjectResult jro;

      if(rptSheet == null) return null;
      jro = rptSheet.getRstObj(objName);
      if(jro == null) return null;
      JetRptObject jrObj = (JetRptObject)jro.getTemplate();
      if(jrObj == null) return null;
      boolean b = true;
      JetRptObject parent = jrObj;
      while(true){
        if(parent instanceof JetRptReport) break;

        // b turns false once a detail level is crossed, so a group panel above a detail is passed
        // over. For example, a field in a JetRptTableDetail inside a JetRptNewTable: the detail
        // sets b to false and the table ends the walk, giving the table's name.
        if(parent instanceof JetRptTableDetail || parent instanceof JetRptDetailPanel) b = false;
        else if (b && parent instanceof JetRptGroupPanel) break;
        else if(parent instanceof JetRptSectionObject) break;
        else if(parent instanceof JetRptNewTable) break;
        else if(parent instanceof JetRptCTCrossTab) break;
        parent = (JetRptObject)parent.getParent();
      }

      if(parent instanceof JetRptGroupPanel){
        if(JDLog.isAd()) JDLog.print("target is JetRptGroupPanel!");
        topDSCompName = parent.getInstName();
      }else if(parent instanceof JetRptNewTable){
        if(JDLog.isAd()) JDLog.print("target is JetRptNewTable!");
        topDSCompName = parent.getInstName();
      }else if(parent instanceof JetRptSectionObject){
        if(JDLog.isAd()) JDLog.print("target is JetRptSectionObject!");
        topDSCompName = parent.getInstName();
      }else if(parent instanceof JetRptCTCrossTab){
        topDSCompName = parent.getInstName();
      }
    }
    return topDSCompName;
  }

  /**
   * Builds one indented label per component instance name for the sort and filter dialogs.
   * Components of a sub-report get the prefix "name - ", using the sub-report's display name or,
   * if that is empty, its instance name.
   */
  private String[] getDisplayNames(String sessionId, String rptSetId, String rptName, String subRptKey, String[] insNames)
      throws JRScheduleException{

    String rptSheetName = "";

	String subRptName = "";
    if(subRptKey != null){
    	JetRptReport rpt = ds.getReport(rptSetId,rptName,subRptKey);
    	subRptName = rpt.getDisplayName();
    	if(subRptName == null || subRptName.equals("")){
    		subRptName = rpt.getInstName();
    	}
    	rptSheetName=subRptName+" - ";
    }
    String[] names = new String[insNames.length];
    int[] depth = new int[insNames.length];

    // each component is indented one level deeper than its nearest ancestor listed before it
    for (int i = 0; i < insNames.length; i++) {
      // The search starts at the component itself and moves up its parents, so the closest
      // earlier-listed ancestor sets the depth. Components with no listed ancestor stay at depth
      // 0; the first entry is always 0. For example, {"group1", "group2", "table1"} nested in that
      // order get depths 0, 1 and 2.
      if(i!=0){
        String name2;
        JetRptObject obj = ds.getObjectByInstName(rptSetId,rptName,insNames[i],subRptKey);
        while(obj != null){
          name2 = obj.getInstName();
          boolean find = false;
          for (int j = i - 1; j >= 0; j--) {
            if (name2.equals(insNames[j])) {
              depth[i] = depth[j] + 1;
              find = true;
            	break;
            }
          }
          if(find) break;
          obj = (JetRptObject)obj.getParent();
        }
      }else depth[i] = i;
    }

    for (int i = 0; i < insNames.length; i++) {
        String space = "";
        // Each depth level adds two non-breaking spaces. For example, depth 2 gives
        // "&nbsp;&nbsp;&nbsp;&nbsp;" before the label.
        for (int j = 0; j < depth[i]; j++) {
            space +="&nbsp;&nbsp;";
        }
        JetRptObject obj2 = ds.getObjectByInstName(rptSetId,rptName,insNames[i],subRptKey);
        // Group labels show the group-by column's display name followed by the component name in
        // brackets, such as "City(Group1)" when "Group1" groups by a column whose mapping name
        // maps to "City". If several pairs match, the last one wins; with no pair the raw group-by
        // name is shown.
        if (obj2 instanceof JetRptGroupPanel) {
          RptToolkit.getDatasetIdByComName(instance.ds,rptSetId,rptName,subRptKey,insNames[i]);
          String byName = ((JetRptGroupPanel)obj2).groupBy.get();
          String disName = byName;
          String[][] dispalyPairs = DisplayNames.getCanSortMappingNamesAndDisplayNames(sessionId,rptSetId,rptName,subRptKey,insNames[i],false);
          if(dispalyPairs!=null&&dispalyPairs.length>0){
              for(int n=0;n<dispalyPairs.length;n++){
                  if(dispalyPairs[n][0].equals(byName))
                  {
                      disName = dispalyPairs[n][1];
                  }
              }
          }

          names[i] = space +rptSheetName+disName+"("+getDHTMLDataInfo().getDisplayNameByInstName(rptSetId, rptName, subRptKey, insNames[i])+")";
        } else names[i] = space +rptSheetName+ getDHTMLDataInfo().getDisplayNameByInstName(rptSetId, rptName, subRptKey, insNames[i]);
    }

    return names;
  }

  /**
   * Builds the labels for the sort or filter dialog, one array for each report-engine key (the
   * main report and its sub-reports), and stores them as element 0 of the sheet's dialog state for
   * that title. Any other title gives empty arrays for each key.
   */
  public Vector getDlgStatus(String sessionId, String rptSetId, String rptName, String title) throws JRScheduleException{
    DHTMLRptSheet sheet;
    sheet = getDHTMLRptSheet(sessionId, rptSetId, rptName);
    Vector v = sheet.getDlgStatus(title);

    String[] rptSetFatherSon = getSubReportKeys(rptSetId,rptName);

    String[][] sortVec = new String[rptSetFatherSon.length][];
    for (int i = 0; i < rptSetFatherSon.length; i++) {
      String subReportKey = rptSetFatherSon[i];
      String[] insNames = new String[0];
      if (title.equals("sort")) {
        insNames = getDHTMLDataInfo().getSortComponents(rptSetId, rptName, subReportKey);
      } else if (title.equals("filter")) {
        insNames = getDHTMLDataInfo().getFilterComponents(rptSetId, rptName, subReportKey);
      }
      String[] names = getDisplayNames(sessionId, rptSetId, rptName, subReportKey, insNames);

     sortVec[i] = names;
    }

    // Only element 0 is replaced, so values saved later in the vector by setDlgStatus are kept. A
    // null or empty state gets the labels as its only element.
    if (v == null) {
      v = new Vector();
      v.add(sortVec);
    } else if (v.size()>0) {
      v.set(0, sortVec);
    } else {
      v.add(sortVec);
    }

    sheet.setDlgStatus(title, v);
    return v;
  }

  /**
   * Any failure to read the report info, including a missing description, is logged and gives "".
   */
  public String getRptSheetDesc(String sessionId, String rptSetId){
    String desc;
    try{
      desc = this.ds.getReportInfo(sessionId, rptSetId).getDescription().toString();
      return desc;
    }catch(Exception e){
      if (JDLog.isError(2)){
        JDLog.error(2, 2910043, e);
      }
    }
    return "";
  }

  /**
   * Any failure is logged and gives "" instead of null.
   */
  public String getRptSheetDisplayName(String sessionId, String rptSetId){
    String desc;
    try{
      desc = this.ds.getReportInfo(sessionId, rptSetId).getDisplayName();
      return desc;
    }catch(Exception e){
      if (JDLog.isError(2)){
        JDLog.error(2, 2910035, e);
      }
    }
    return "";
  }

  /**
   * Returns null when the report set has no parameter environment. Otherwise handleParameters
   * checks the submitted values; if it reports nothing, the environment processes the interactive
   * values and each message line is joined with a trailing newline, so {"A", "B"} gives "A\nB\n"
   * and no messages give "". An exception gives its message or a fixed fallback text.
   */
  public String checkSelectParameters(String sessionId, String rptSetId, String rptName, Hashtable ht){
    String message = null;
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    // The locale comes from the session that owns the report set, which can differ from the
    // calling session.
    DHTMLSession session2 = getDHTMLSession(rptSet.getSessionId());
	Locale locale = getRptSetLocale(session2,rptSet);
    PropertyMessageResourcesFactory msg = WebActLogic.getMsgFactory(sessionId, rptSetId, this);
    if(JDLog.isTrace(4)){
    	JDLog.trace(4, "checkSelectParameters...");
    	JDLog.trace(4, " params:"+ht);
    }
    ParameterInteractiveModeEnv PE=null;
	try {
		PE = rptSet.getParamEnv();
	} catch (JRScheduleException e) {
		JDLog.error(2, e);
	}
	if(JDLog.isTrace(4)){
		JDLog.trace(4, "PE:"+PE);
	}
    if(PE!=null){
    	try {
        	if(JDLog.isTrace(4)){
        		JDLog.trace(4, "handleParameters Begin");
    		}
        	message = this.handleParameters(PE, ht, locale, msg);
    		if(JDLog.isTrace(4)){
    			JDLog.trace(4, "handleParameters End "+message);
    		}
        	if(message==null || message.length()==0){
        		if(JDLog.isTrace(4)){
        			JDLog.trace(4, "PE processInteractiveMode Begin");
        		}
        		Vector v=PE.processInteractiveModeParameterValues();
        		message = "";
        		if(v!=null&&v.size()!=0)
        			for(String line:(Vector<String>)v){
        				message = message+line+"\n";
        			}
        		if(JDLog.isTrace(4)){
        			JDLog.trace(4, "PE processInteractiveMode End "+message);
        		}
        	}	
		} catch (Exception e) {
			if(JDLog.isError(2))
				JDLog.error(2, 2910035, e);
			message = e.getMessage();
			if(message==null || message.length()==0)
				message = "handleParameters throw Exception.";
		} 
    }    
    return message;
  }

  /**
   * The locale comes from the session that owns the report set, while the browser time comes from
   * the calling session.
   */
  public ParametersInfo getParametersInfo(String sessionId, String rptSetId) {
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    DHTMLSession session2 = getDHTMLSession(rptSet.getSessionId());
    Locale locale = getRptSetLocale(session2, rptSet);
    DHTMLSession DHTMLSession = getDHTMLSession(sessionId);
    return rptSet.getParametersInfo(locale, DHTMLSession.get_current_browser_time());
  }

  /**
   * Combines the set's NLS settings with the calling session's browser time, which sets how date
   * defaults are worked out.
   */
  public ResultObjectImpl getParametersResultObject(String sessionId, String rptSetId) {
    NLSApplyParam nlsApplyParam = getNLSApplyParam(sessionId, rptSetId);
    DHTMLSession DHTMLSession = getDHTMLSession(sessionId);
    return getDHTMLRptSet(sessionId, rptSetId).getParametersResultObject(DHTMLSession.get_current_browser_time(), nlsApplyParam);
  }

  public String[] getParameterNames(String sessionId, String rptSetId) {
	return getDHTMLRptSet(sessionId, rptSetId).getParameterNames();
  }

  /**
   * Splits the configured UI language at the first underscore: "zh_CN" gives language "zh" and
   * country "CN", "en" gives language "en" alone, and "de_DE_x" gives country "DE_x".
   */
  private java.util.Locale getUILocale(String sessionId, String rptSetId){
    String localeId = getDHTMLConfig().getUILanguage(sessionId, rptSetId);
    int index = localeId.indexOf('_');
    String lang,country = null;
    if(index == -1){
      lang = localeId;
    }else{
      lang = localeId.substring(0,index);
      country = localeId.substring(index + 1);
    }
    if(country != null) return new Locale(lang,country);
    else return new Locale(lang);
  }

  /**
   * Defaults are formatted in the locale of the session that owns the report set.
   */
  public String[] getParameterDefaultValues(String sessionId, String rptSetId, String name) {
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    DHTMLSession session2 = getDHTMLSession(rptSet.getSessionId());
    Locale locale = getRptSetLocale(session2, rptSet);
    return rptSet.getParameterDefaultValues(name, locale);
  }

  /**
   * The browser time from the calling session lets time-based defaults be worked out as the user's
   * clock shows them.
   */
  public String getParameterDefaultValue(String sessionId, String rptSetId, String name) {
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    DHTMLSession session2 = getDHTMLSession(rptSet.getSessionId());
    Locale locale = getRptSetLocale(session2, rptSet);
    DHTMLSession DHTMLSession = getDHTMLSession(sessionId);
    return rptSet.getParameterDefaultValue(name, locale, DHTMLSession.get_current_browser_time());
  }

  public String getParameterFormat(String sessionId, String rptSetId, String name) {
      DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
      return rptSet.getParameterFormat(name);
  }

  public String getParameterType(String sessionId, String rptSetId, String name) {
    return getDHTMLRptSet(sessionId, rptSetId).getParameterType(name);
  }

  public String getParameterPrompt(String sessionId, String rptSetId, String name) {
    return getDHTMLRptSet(sessionId, rptSetId).getParameterPrompt(name);
  }

  public boolean isParameterRequired(String sessionId, String rptSetId, String name) {
    return getDHTMLRptSet(sessionId, rptSetId).getParameterIsRequired(name);
  }

  public boolean isParameterOnlySelect(String sessionId, String rptSetId, String name) {
	return getDHTMLRptSet(sessionId, rptSetId).getParameterIsOnlySelect(name);
  }

  public boolean isParameterReferedBy(String sessionId, String rptSetId, String name) {
	return getDHTMLRptSet(sessionId, rptSetId).getParameterIsReferedBy(name);
  }

  public String[][] getParameterDisplayAndRealValues(String sessionId, String rptSetId, String name) {
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    DHTMLSession session2 = getDHTMLSession(rptSet.getSessionId());
    Locale locale = getRptSetLocale(session2, rptSet);
    return rptSet.getParameterDisplayAndRealValues(name, locale);
  }

  /**
   * Asks the parameter environment which parameters change when name takes value, then wraps them
   * with the set's language and country. Returns null when there is no environment, nothing
   * depends on the change, or the call fails; unlike the other parameter methods, the locale here
   * comes from the calling session.
   */
  public ParametersInfo getReferedByParametersInfo(String sessionId, String rptSetId, String name, String value) {
    ParamDesc result[] = null;
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);

    try{
      ParameterInteractiveModeEnv PE = rptSet.getParamEnv();
      if(null != PE) {
       result = PE.paramValueChanged(name, value);
      }
    }catch(Exception e){
      if(JDLog.isError(2))
        JDLog.error(2, e);
    }
    if(result == null || result.length == 0) return null;

    DHTMLSession DHTMLSession = getDHTMLSession(sessionId);
    Locale loc = getRptSetLocale(DHTMLSession, rptSet);
    long browserTime = DHTMLSession.get_current_browser_time();
    ParametersInfoImpl pi = new ParametersInfoImpl();
    pi.setCountry(rptSet.country);
    pi.setLanguage(rptSet.language);
      for (int i = 0; i<result.length; i++) {
        pi.addParameter(ParameterKit.getParameter(result[i], loc, browserTime, rptSet.enableNLS));
    }
    return pi;
  }

  /**
   * The String value is cast to Object only to pick the general overload, which sets the cascading
   * value on the report set.
   */
  public Hashtable getReferedByParameters(String sessionId, String rptSetId, String name, String value) {
    return getReferedByParameters(sessionId,rptSetId,name,(Object)value);
    
  }
  public Hashtable getReferedByParameters(String sessionId, String rptSetId, String name, Object value){
	  DHTMLRptSet rptSet = getDHTMLRptSet(sessionId,rptSetId);
	  return setCascadingParamValue(name,value,rptSet);
  }

  public String[] getJoinPathList(String sessionId, String rptSetId){
    return getDHTMLRptSet(sessionId, rptSetId).getJoinPathList();
  }

  public String getHelpRootPath() {
    return ReportEnv.helpPath;
  }

  /**
   * Maps "/help/" plus the index to a real file path through the web service. When no path can be
   * found, the failure is logged and null is returned.
   */
  public String getHelpPath(String index) {
    String path = null;

	String root=WebOSServiceImpl.getInstance().getRealPath("/help/"+index);
    if (root != null) {
        path = root;
        if(JDLog.isTrace(4)){
          JDLog.trace(4, 34920043, "" + path);
        }
    }else{
      if(JDLog.isError(2)){
        JDLog.error(2, 30940032);
      }
    }
    return path;
  }

  /**
   * The next three methods always return null.
   */
  public String getReportName(String sessionId, int rptIndex) {
    return null;
  }

  public char[] copyText(String sessionId, String rptSetId) throws IOException {
    return null;
  }

  public Vector dispatch(String sessionId, Hashtable params) throws RptServerException, IOException {
    return null;
  }

  /**
   * Returns null when the session has no such report set; rptName is not used.
   */
  public String getCatalogResourceName(String sessionId, String rptSetId, String rptName){
    DHTMLRptSet DHTMLRptSet = getDHTMLRptSet(sessionId,rptSetId);
    String str = null;
    if(DHTMLRptSet != null)
      str = DHTMLRptSet.getCatalogName();
    return str;
  }

  public String getReportResourceName(String sessionId, String rptSetId, String rptName){
    DHTMLRptSet DHTMLRptSet = getDHTMLRptSet(sessionId,rptSetId);
    String str = null;
    if(DHTMLRptSet != null)
      str = DHTMLRptSet.getReportSetName();
    return str;
  }

  /**
   * Undo and redo history is kept per report set, so the session and sheet arguments play no part.
   */
  public boolean getCanUndo(String sessionId, String rptSetId, String rptName) {
    return ds.canUndo(rptSetId);
  }

  public boolean getCanRedo(String sessionId, String rptSetId, String rptName) {
    return ds.canRedo(rptSetId);
  }

  /**
   * Each call makes a new toolkit bound to this service; nothing is cached.
   */
  public DHTMLToolkit getDHTMLToolkit(){
      return new DHTMLToolkitImpl(this);
  }

  public DHTMLToolkitImpl getDHTMLToolkitImpl(){
      return new DHTMLToolkitImpl(this);
  }

  /**
   * A missing sheet only produces a logged error, so the content is dropped.
   */
  public void setDHTMLRptSheetByteArrayContent(String sessionId,String rptSetId,String rptName,byte[] content){
    DHTMLRptSheet rptsheet = getDHTMLRptSheet(sessionId,rptSetId,rptName);
	if(rptsheet!=null)	
    	rptsheet.setByteArrayContent(content);
    else if(JDLog.isError(2))
      JDLog.error(2, 2910059);
  }

    /**
     * Sets or clears bits of the filter-option mask on every report set of the session. Values
     * above 15 are ignored, as are null or empty session ids. For example, enabling 4 on mask 3
     * gives 7, and disabling 1 on 7 gives 6.
     */
    public void setPopupFilterItemEnabled(String sessionId, int optionType, boolean enabled){
        if(sessionId == null || sessionId.equals("")||optionType>15) return;
        DHTMLSession session = getDHTMLSession(sessionId);
        Enumeration keys =session.getDHTMLRptSets().keys();
        DHTMLRptSet rptSet = null;
        while(keys.hasMoreElements()){
            rptSet = session.getDHTMLRptSet((String)keys.nextElement());
            if(enabled){
                rptSet.filterOptionEnable |= optionType;
            }else{
                rptSet.filterOptionEnable &= ~optionType;
            }
        }
    }

  public String[] getSubReportKeys(String rptSetId, String rptName){
    return DataKit.getReportEngineKeys(ds, rptSetId, rptName, null);
  }

  public String getSubReportKey(String sessionId, String rptSetId, String rptName, String componentName){
    return DToolkit.getSubReportKey(getDHTMLRptSheet(sessionId, rptSetId, rptName), componentName);
  }

  public boolean isSaved(String sessionId, String rptSetId) {
    boolean save = false;
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    if(rptSet!=null){
      save = rptSet.getSaved();
    }
    return save;
  }

    public boolean isRptSheetSaved(String sessionId, String rptSetId, String rptName){
        boolean save = false;
        DHTMLRptSheet rptSheet = getDHTMLRptSheet(sessionId, rptSetId, rptName);
        if(rptSheet!=null){
          save = rptSheet.isSaved();
        }
        return save;
    }

  /**
   * closeMode 0 means the window closes and 1 means it stays open; a missing session is ignored.
   */
  public void setCloseWindow(String sessionId,boolean closeMode){
    DHTMLSession DHTMLSession = getDHTMLSession(sessionId);
    if(DHTMLSession!=null){
      if(closeMode) DHTMLSession.closeMode = 0;
      else DHTMLSession.closeMode = 1;
    }
  }

  /**
   * Applies the same mode to every registered session.
   */
  public void setCloseWindow(boolean closeMode){
    Enumeration enu = dhtmlSessions.keys();
    String key;
    while(enu.hasMoreElements()){
      key = (String)enu.nextElement();
      setCloseWindow(key, closeMode);
    }
  }

  public boolean isCloseWindow(String sessionId){
    return getDHTMLSession(sessionId).closeMode == 0;
  }

  /**
   * Looks up the report's CSS file in the style list, whose rows are {display name, path}. A name
   * ending in "<CSS>" is first resolved to its full path. The first row whose path equals or ends
   * with that file name gives the result, and "" is returned when the report has no CSS file.
   */
  public String getCurrentStyle(String sessionId, String rptSetId, String rptName){
    String[][] styles = getStyleList();
    String retVal = "";
    String cssStyleFileName="";
    try {
        cssStyleFileName = ds.getCSSFileName(rptSetId, rptName);
      if(cssStyleFileName==null || cssStyleFileName.trim().equals("")) return retVal;
      if(cssStyleFileName.endsWith("<CSS>")){
        cssStyleFileName=CssStyleSheetManager.getSuportStyleFullPath(cssStyleFileName);
      }
    } catch (JRSInvalidParameterException e){
      if(JDLog.isError(3)){
        JDLog.error(3, 3910073);
      }
    } catch (Exception e) {
      if(JDLog.isError(2)){
        JDLog.error(2, 2910062, e);
      }
    }
    for (int i = 0; i < styles.length; i++) {
      if(styles[i][1].equals(cssStyleFileName) || styles[i][1].endsWith(cssStyleFileName)){
        retVal = styles[i][0];
       	break;
      }
    }
    return retVal;
  }

  /**
   * Returns one row per page panel of the main report as {instance name, display name}, using the
   * instance name when the display name is null.
   */
  public String[][] getPagePanelsObject(String sessionId , String rptSetId, String rptName){
    PageLogic pageLogic = ObjectLogicFactory.getPageLogic();
    JetRptReport rpt = null;
    try{
      rpt = ds.getReport(rptSetId, rptName, null);
    }catch(Exception e){
      if(JDLog.isError(2)) JDLog.error(2, e);
    }
    Vector v = pageLogic.getPagePanels(rpt);
    String[][] tmp = null;
    tmp = new String[v.size()][2];

    for(int i = 0;i < v.size(); i++){
      JetRptPagePanel pagePanel = (JetRptPagePanel)v.get(i);
      String name = pagePanel.getDisplayName();
      String instName = pagePanel.getInstName();
      if(name == null){
        name = instName;
      }
      tmp[i][0] = instName;
      tmp[i][1] = name;
    }
    return tmp;
  }

  /**
   * True when the session is missing or is still marked as newly created.
   */
  public boolean isFirstOpen(String sessionId) {
    DHTMLSession session = getDHTMLSession(sessionId);
    if(session != null && !session.isFistCreat()){
      return false;
    }else{
      return true;
    }
  }
  
  /**
   * The session setting is compared without case against three literal values; "Always" gives
   * true, the value tested second gives false, "OnlyFirstTime" defers to isFirstOpen, and a
   * missing session, a null setting or any other value gives true.
   */
  public boolean isShowSpalshScreen(String sessionId) {	  	
	  DHTMLSession session = getDHTMLSession(sessionId);
	  if(session != null && session.showSpalshScreen != null){
		  if(session.showSpalshScreen.equalsIgnoreCase("Always")){
			  return true;
		  }else if(session.showSpalshScreen.equalsIgnoreCase("Nerver")){
			  return false;
		  }else if(session.showSpalshScreen.equalsIgnoreCase("OnlyFirstTime")){
			  return isFirstOpen(sessionId);
		  }else{
			  return true;
		  }
	  }else{
		  return true;  
	  }
  }

  public boolean isNewReportSet(String sessionId, String rptSetId) {
    boolean isNew = false;
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    if(rptSet != null){
      isNew = rptSet.isNewReport();
    }
    return isNew;
  }

  /**
   * Picks the first name "reportN", counting from 1, that the set does not hold yet; with report1
   * and report2 present the result is "report3". A null id, the id "InvalidRptSetId" or an unknown
   * set gives "report1".
   */
  public String getUsableReportName(String rptSetId){
    if(rptSetId == null || "InvalidRptSetId".equalsIgnoreCase(rptSetId)) return "report1";
    JetRptReportSet rptSet = ds.getReportSetById(rptSetId);
    if(rptSet == null) return "report1";
    String name = "report";
    int count = 1;
    while(true){
      if(rptSet.getReport(name + count) == null){
        name = name + count;
        break;
      }else{
        count ++;
      }
    }
    return name;
  }

  /**
   * A new report cannot be added to an RSD file or in designer view mode. Otherwise it is allowed
   * only when the sheet is missing or has no head yet, and then only if the set has a business
   * view.
   */
  public boolean canNewReport(String sessionId, String rptSetId, String rptName){
    boolean b = false;
    DHTMLSession DHTMLSess = getDHTMLSession(sessionId);
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    if(rptSet != null) {
        if(isRsdFile(sessionId,rptSetId)){
            return false;
        }else if(DHTMLSess.isDesignerViewMode()){
            return false;
        }else{
            DHTMLRptSheet rptSheet = rptSet.getDHTMLRptSheet(rptName);
            if(rptSheet == null || rptSheet.head() == null){
                    b = rptSet.hasBusinessView(ds);
            }
        }
    }
    return b;
  }

  public boolean isReportSetFirstOpen(String sessionId, String rptSetId) {
    boolean open = false;
    DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
    if(rptSet != null){
      open = rptSet.getIsFirstOpen();
    }
    return open;
  }

  /**
   * The component must be a field with a mode. If its current renderer already has the requested
   * type, that renderer's own values are shown; otherwise a new renderer of type 0 to 14 supplies
   * default values. Any other type keeps the field itself as the target.
   */
  public PropertyInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptName, String componentName, int renderType, String propName) {
    JetRptObject modeObj = (JetRptObject)getDHTMLRptSheet(sessionId, rptSetId, rptName).getRstObj(componentName).getTemplate();
    RptRenderer currentRenderer = ((JetRptField)modeObj).getJetRptMode().getCurrentRender();
    JetRptObject obj = modeObj;
    if(currentRenderer.getRenderType() == renderType){
      obj = (JetRptObject)currentRenderer;
    }else{
      switch (renderType){
        case 0 : obj = new JetRptTextRender();break;
        case 1 : obj = new JetRptRankRender();break;
        case 2 : obj = new JetRptBarCodeRender();break;
        case 3 : obj = new JetRptImageRender();break;
        case 4 : obj = new JetRptTextFieldRender();break;
        case 5 : obj = new JetRptTextAreaRender();break;
        case 6 : obj = new JetRptChkBoxRender();break;
        case 7 : obj = new JetRptRadioBtnRender();break;
        case 8 : obj = new JetRptListRender();break;
        case 9 : obj = new JetRptDDListRender();break;
        case 10 : obj = new JetRptImageBtnRender();break;
        case 11 : obj = new JetRptButtonRender();break;
        case 12 : obj = new JetRptSubmitBtnRender();break;
        case 13 : obj = new JetRptResetBtnRender();break;
        case 14 : obj = new JetRptHiddenRenderer();break;
      }
    }

    String subRptKey = DToolkit.getSubReportKey(getDHTMLRptSheet(sessionId, rptSetId, rptName), componentName);
    DisplayName[] names = null;
    if(!propName.equals("Name")){
      if(obj.nameToProperty(propName) != null){
        try{
          names = ds.getChangeByResourceNames(rptSetId,rptName,subRptKey,obj.getInstName(),propName);
          }catch(Throwable e){
            if (JDLog.isError(3)){
            JDLog.error(3, 3910298, e);
          }
        }
      }
    }

    String[] tmp = DisplayName2String(names);
    PropertyInfoImpl props = new PropertyInfoImpl(obj,propName, tmp, getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);
	  props.sessionId = sessionId;
      props.rptSetId = rptSetId;
      props.rptName = rptName;
    return props;
  }
    
  /**
   * A RuntimeException from the set lookup is ignored and treated as not a taglib set.
   */
  public boolean isTaglib(String sessionId, String rptSetId){
    DHTMLRptSet rptSet = null;
    try{
       rptSet = getDHTMLRptSet(sessionId, rptSetId);
    }catch(RuntimeException e){
    }
    if(rptSet != null) return rptSet.isTaglib();
    return false;
  }

  public static Designer getDesigner(String jrKey){
    return DataKit.getDesigner(jrKey);
  }

	public CatalogInfo getCatalogInfo(String jrKey, String userName){
    return getCatalogInfo(jrKey, userName, null);
  }

  /**
   * When session info is given, a "jrs.catalog" entry installs a security provider for the user,
   * with failures only logged, and the session and set ids are read from it. If jrKey equals that
   * catalog keyword, the report set's catalog name is used as the keyword instead.
   */
  public CatalogInfo getCatalogInfo(String jrKey, String userName, HashMap sessionInfo){
    Designer dg = DataKit.getDesigner(jrKey);
    if (dg == null)
      return null;	
    String sessionid = null, rptSetId=null;
    String catkeyword=null;

    CatalogAPI api = dg.getCatalogAPI();
    if(sessionInfo!=null && sessionInfo.size()>0){
      String catalog = (String)sessionInfo.get("jrs.catalog");
      if (catalog != null) {
          try {
            api.setSecurityProvider(
              BVUtils.makeSecurityProvider(
                userName,
                catalog,
                (String)sessionInfo.get("jrs.security_file_name")
              )
            );
          }
          catch (Exception e) {
            if (JDLog.isError(2))
              JDLog.error(2, e);
          }
        }

      sessionid = (String)sessionInfo.get("sessionid");
      rptSetId = (String)sessionInfo.get("rptsetid");
      catkeyword =(String)sessionInfo.get("jrs.catalog");
      if(jrKey.equals(catkeyword)) {
          catkeyword = getDHTMLRptSet(sessionid, rptSetId).catName;
      }
    }
    return DataKit.getCatalogInfo(api, userName, sessionid, rptSetId,catkeyword);
  }

  /**
   * Returns the first business-view handle whose "name" string equals blName. Any error, including
   * a missing designer, gives null.
   */
  public String getBusinessLogicHandle(String jrKey,String catalog,
		String userName,
		String blName,
		String blType
	){
	try{
		Designer dg = DataKit.getDesigner(jrKey);
		if (dg == null)
			return null;
		CatalogAPI api = dg.getCatalogAPI();
		String[] bvs = api.getBLViewHandles(catalog,blType);
		for(int i=0; i<bvs.length; i++){
            if(api.getString(bvs[i],"name").equals(blName)){
                return bvs[i];
            }
		}
		return null;
      } catch(Throwable t){
        return null;
      }
	}
  
  /**
   * A plain auto-save id goes straight to the catalog lookup. A JSON argument such as
   * {"engine_keyword":"k","forCatalog":false,"filterSqlTypes":[4,12],"rcName":"ds1"} replaces that
   * id with "k" and, when forCatalog is false, builds a data-source tree for dataset "ds1" limited
   * to SQL types 4 and 12. Badly formed JSON gives null.
   */
  public CatalogInfo getCatalogInfo(String sessionId, String rptSetId,String rptName,String autoSaveRptSetId) {
    HashSet sqlTypes = null;
    String dsid = null;
    boolean isCatalog = true;
    try{
      // a JSON argument carries the engine keyword plus options for the report data source tree
      if(autoSaveRptSetId != null && autoSaveRptSetId.startsWith("{")){
            JSONObject params = new JSONObject(autoSaveRptSetId);
            autoSaveRptSetId = params.optString("engine_keyword", null);
            isCatalog = params.optBoolean("forCatalog");
            
            JSONArray typeArray = params.optJSONArray("filterSqlTypes");
            if(typeArray != null && typeArray.length()>0){
            	sqlTypes = new HashSet();
        	    for (int i = 0; i < typeArray.length(); i++) {
        	    	sqlTypes.add(typeArray.getInt(i));
        	    }
            }
            dsid = params.optString("rcName", null);
      }
      if(isCatalog){
          return DataKit.getCatalogInfo(ds, sessionId, rptSetId, rptName, autoSaveRptSetId);
      }else{
          ResourceTreeBuilder builder = new ResourceTreeBuilder(sessionId, rptSetId);
          JNode node = builder.buildReportDSTree(rptSetId, rptName, autoSaveRptSetId,dsid,sqlTypes);
          CatalogInfoImpl info = new CatalogInfoImpl();
          info.setDataSourcesTree(node);
          return info;
      }
    }catch (JSONException e) {
      if(JDLog.isError(2)){
        JDLog.error(2, e); 
      }
      return null;
    }    
  }

  /**
   * Returns three tables: info[0][0] holds the catalog names, info[1][i] the business-view handles
   * of catalog i, and info[2][i][j] the display name for handle j, or its "name" when the display
   * name is null or empty.
   */
  public String[][][] getNewReportInfo(String jrKey, String userName) throws DesignerErrorException {
    CatalogAPI api = getDesigner(jrKey).getCatalogAPI();
    String[] catNames = api.getDataSources();
    String[][] bvHandles =new String[catNames.length][];
    String[][] bvNames =new String[catNames.length][];
    for(int i=0;i<catNames.length;i++){
      bvHandles[i] = api.getBLViewHandles(catNames[i], userName);
      bvNames[i] = new String[bvHandles[i].length];
      for(int j=0;j<bvHandles[i].length;j++){
        bvNames[i][j] = api.getString(bvHandles[i][j], "DisplayName");
        if(bvNames[i][j]==null||bvNames[i][j].length()==0) bvNames[i][j] = api.getString(bvHandles[i][j], "name");
      }
    }
    String[][][] info = new String[3][][];
    info[0] = new String[][]{catNames};
    info[1] = bvHandles;
    info[2] = bvNames;
    return info;
  }

  public String getBVTree(
		String jrKey,
		String userName,
		String catName,
		String handleName,
		boolean isCategory,
		String catalog
	) throws DesignerErrorException {
    // Always throws, so no caller gets a tree from this method.
    throw new RuntimeException("This method is deprecated.");
	}

  /**
   * Built once on the first call to getChartTypeInfo and then shared by every caller; the method
   * lock stops two threads from building it at once.
   */
  private static ChartTypeInfoImpl chartTypeInfo = null;
  public synchronized ChartTypeInfo getChartTypeInfo(){
    if(chartTypeInfo != null) return chartTypeInfo;
    chartTypeInfo = new ChartTypeInfoImpl();
    String[] primaryTypes = chartTypeInfo.getChartTypeNames();
    for(int i = 0;i< primaryTypes.length ;i ++){
      String[] subTypes = getChartSubTypeNames(i);
      chartTypeInfo.setSubTypes(primaryTypes[i], subTypes);
    }

    //set available combine type
    String[][][][] comTypes = buildCombTypes(chartTypeInfo);
    chartTypeInfo.setAvailableCombTypes(comTypes);
    return chartTypeInfo;
  }

  /**
   * Turns the built-in integer types of one primary chart type into their names; codes with no
   * name are dropped, so the result can be shorter than the type table.
   */
  private String[] getChartSubTypeNames(int primType){
    int[] types = chart.data.ChartTypeInfo.BUILTINTYPES[primType];
    LinkedList subTypes = new LinkedList();
    for(int j = 0;j< types.length;j ++){
      String subType = (String)ChartPropertyValues.CHART_TYPE_INTEGERS.get(new Integer(types[j]));
      if(subType != null) subTypes.add(subType);
    }
    return (String[])subTypes.toArray(new String[subTypes.size()]);
  }

  /**
   * Result [i][j] holds the combinable types for sub-type j of primary type i, each as an {i, j}
   * pair of index strings.
   */
  private String[][][][] buildCombTypes(ChartTypeInfoImpl chartTypeInfo){
    String[] primTypes = chartTypeInfo.getChartTypeNames();
    String[][][][] combTypes = new String[primTypes.length][][][];
    for(int i = 0;i< primTypes.length;i ++){
      String[] subTypes = chartTypeInfo.getSubTypeNames(primTypes[i]);
      combTypes[i] = new String[subTypes.length][][];
      for(int j = 0;j< subTypes.length;j ++){
        String currSubType = subTypes[j];
        String[][] combTypeArr = buildComboTypes(chartTypeInfo, primTypes[i], currSubType);
        combTypes[i][j] = combTypeArr;
      }
    }
    return combTypes;
  }
  /**
   * Starts a chart definition with the given sub-type and tries to add every other sub-type to
   * that same definition. A sub-type counts when it adds without error and ComboTypes does not
   * forbid the pair; the sub-type itself always counts. A sub-type that cannot start a definition
   * gives an empty result.
   */
  private String[][] buildComboTypes(ChartTypeInfoImpl chartTypeInfo, String primType, String subType){
    ChartDefinition def = new ChartDefinition();
    try{
      def.addType(subType, false);
    }catch(Exception e){
      return new String[0][0];
    }
    LinkedList combTypes = new LinkedList();
    String[] primTypes = chartTypeInfo.getChartTypeNames();
    for(int i = 0;i< primTypes.length ;i ++){
      String[] subTypes = chartTypeInfo.getSubTypeNames(primTypes[i]);
      for(int j = 0;j< subTypes.length; j ++){
        String currSubType = subTypes[j];
        boolean canDefined = true;
        if(!subType.equals(currSubType)){
          try{
            def.addType(currSubType,false);
          }catch(Exception e){
            canDefined = false;
          }
          if(ComboTypes.canNotCombo(primType,subType,primTypes[i],currSubType))
            canDefined = false;
        }
        if(canDefined){
          // Each match is pushed as two entries, primary index then sub-type index, so the list
          // has two entries per match.
          combTypes.add(String.valueOf(i));
          combTypes.add(String.valueOf(j));
        }
      }
    }
    // construct result
    int totalNum = combTypes.size() >> 1;
    if(totalNum <=1) return new String[0][0];
    String[][] result = new String[totalNum][2];
    for(int i = 0;i< totalNum; i ++){
      int index = i << 1;
      result[i][0] = (String)combTypes.get(index);
      result[i][1] = (String)combTypes.get(index + 1);
    }
    return result;
  }

  /**
   * A new array on each call; the position of each name is the primary-type index used by
   * getChartSubTypeName and the built-in type table.
   */
  public String[] getChartPrimTypeName() {
    String[] chartPrimType = new String[] {
        "Bar", "Bench", "Line", "Area", "Pie", "Radar", "Gauge", "Surface", "Scatter", "Bubble", "Stock"};
    return chartPrimType;
  }

  public String[] getChartSubTypeName(int typeIndex) {
    int[] chartType = chart.data.ChartTypeInfo.BUILTINTYPES[typeIndex];

    Vector ct = new Vector();
    for (int i = 0; i < chartType.length; i++) {
      String charttype = (String) ChartPropertyValues.CHART_TYPE_INTEGERS.get(new Integer(chartType[i]));
      if (charttype != null) {
        ct.add(charttype);
      }
    }

    return (String[])ct.toArray(new String[ct.size()]);
  }

  /**
   * Builds the same [primary][sub-type] table as buildCombTypes from the fixed name list, using
   * getCombinableTypes, which has no ComboTypes check.
   */
  public String[][][][] getChartAvailableComboType(){
    String[] chartPrimTypes = getChartPrimTypeName();
    String[] chartSubTypes = null;
    String[][] combineTypes = null;
    String[][][][] availableCombineType = new String[chartPrimTypes.length][][][];
    for (int i = 0; i < chartPrimTypes.length; i++){
      chartSubTypes = getChartSubTypeName(i);
      availableCombineType[i] = new String[chartSubTypes.length][][];
      for (int j = 0; j < chartSubTypes.length; j++){
        combineTypes = getCombinableTypes(chartSubTypes[j]);
        availableCombineType[i][j] = combineTypes;
      }
    }
    return availableCombineType;
  }
  /**
   * Works like buildComboTypes: the sub-type itself is always listed, and each other sub-type is
   * listed when it can be added to the shared definition. One pair or none gives an empty array.
   */
  private String[][] getCombinableTypes(String chartSubType){
    ChartDefinition combineType = null;
    try {
      combineType = new ChartDefinition();
      combineType.addType(chartSubType, false);
    }
    catch (IllegalArgumentException e) {
        return new String[0][0];
    }
    catch (Exception e) {
        return new String[0][0];
    }
    Vector ms = new Vector();
    String[] chartPrimTypes = getChartPrimTypeName();
    for (int i = 0; i < chartPrimTypes.length; i++){
      String[] chartSubTypes = getChartSubTypeName(i);
      for (int j = 0; j < chartSubTypes.length; j++){
        if(chartSubType.equals(chartSubTypes[j])){
          ms.add(new String[]{String.valueOf(i),String.valueOf(j)});
          continue;
        }
        try{
          combineType.addType(chartSubTypes[j], false);
          ms.add(new String[]{String.valueOf(i),String.valueOf(j)});
        }
        catch (Exception e) {
        }
      }
    }
    if(ms.size()<=1) return new String[0][0];
    String[][] allname = new String[ms.size()][2];
    for (int i=0;i<ms.size() ;i++ ){
      allname[i][0] = ((String[])ms.get(i))[0];
      allname[i][1] = ((String[])ms.get(i))[1];
    }
    return allname;
  }

  public boolean isDesignerViewMode(String sessionId, String rptSetId){
    DHTMLSession session = getDHTMLSession(sessionId);
    if(session != null){
      return session.isDesignerViewMode();
    }
    return false;
  }
  public String buildPropertyElement(String sessionId,String rptSetId,String rptName,
                                     String objName,String propName){
    return buildPropertyElement(sessionId, rptSetId, rptName, objName, null, propName);
  }

  public String buildPropertyElement(String sessionId,String rptSetId,String rptName,
                                     String objName,String elementName,String propName){
    PropertyInfo prop = getPropertyInfo(sessionId, rptSetId, rptName, objName, elementName, propName);
    return prop == null ? null : prop.build();
  }


  public String buildRenderPropertyElement(String sessionId,String rptSetId,String rptName,
                                           String objName,int renderComp,String propName){
    PropertyInfo prop = getRenderPropertyInfo(sessionId, rptSetId, rptName, objName, renderComp, propName);
    return prop == null ? null : prop.build();
  }

  public String buildReportPropertyElement(String sessionId,String rptSetId,String rptName,String propName){
    PropertyInfo prop = getReportPropertyInfo(sessionId, rptSetId, rptName, propName);
    return prop == null ? null : prop.build();
  }

  public String buildPagePropertyElement(String sessionId,String rptSetId,String rptName,String propName,String pagePanelName,String index){
    PropertyInfo prop = getPagePropertyInfo(sessionId, rptSetId, rptName, propName, pagePanelName, index);
    return prop == null ? null : prop.build();
  }

  /**
   * Only requests with "for" set to "taglib" are served; any other value, or none, gives null.
   */
  public Hashtable handleDHTMLRunTimeInfo(Hashtable params){
    String forWhat = (String)params.get("for");
    if (forWhat == null) return (null);

    Hashtable ret = null;
    if (forWhat.equals("taglib")){
      ret = TaglibLogic.getInfo(params);
    }
    return ret;
  }
  
  public String getPropertyValue(String sessionId, String rptSetId, String rptName,
		String objName, String elementName, String propName) {
	  
 	  PropertyInfo p = getPropertyInfo(sessionId, rptSetId, rptName, objName, elementName, propName);
	  String v=null;
	  if (p != null)
        v = p.getValue();
	  return v;
 	}

    public String[] getPropertyValueList(String sessionId, String rptSetId, String rptName,
			String objName, String elementName, String propName) {
    PropertyInfo p = getPropertyInfo(sessionId, rptSetId, rptName, objName, elementName, propName);
    String[] v = null;
    if(p!=null)
      v = p.getValueList();
    return v;
    }
	
  /**
   * Collects the working path of every registered session, skipping sessions without one.
   */
  public java.util.List getTempFileDirectories() {
    Enumeration keys = dhtmlSessions.keys();
    List tmpDirv = new ArrayList();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      DHTMLSession session = (DHTMLSession) dhtmlSessions.get(key);
      String rutpath = session.getPath();
      if (rutpath != null) {
        tmpDirv.add(rutpath);
      }
    }
    return tmpDirv;
  }
  
  public Vector getRuntimeDHTMLReportsStatus(String sessionId) {
    return openTaskManager.getRunningReportsInfo(sessionId);
  }

  /**
   * Null is returned for an unknown task and for a task that is not running in the background.
   */
  public DHTMLRunTimeReportInfo getBackgroundReportInfo(String task) {
    RunTimeReportInfo rInfo = openTaskManager.getRunTimeReportInfo(task);
    if(rInfo != null && rInfo.isBackground()){
      return rInfo.getDHTMLRunTimeReportInfo();
    }
    return null;
  }

  public void closeBackgroundReport(String sessionId,String openTaskId){
    openTaskManager.closeBackgroundReport(sessionId, openTaskId, false);
  }
  public boolean stopProcessingBackgroundReport(String sessionId,String openTaskId) {
    return openTaskManager.stopProcessingBackgroundReport(sessionId,openTaskId);
  }
  /**
   * A task is restarted only when it has stopped; one still running is left as is.
   */
  public void reStartRunBackgroundReport(String task) {
    RunTimeReportInfo rInfo = openTaskManager.getRunTimeReportInfo(task);
    if(rInfo.isStoped()){
      rInfo.reStart();
    }
  }

  /**
   * Moves a background task to a new task id: the task must exist and run in the background, or an
   * exception is thrown. Its run status is switched using the new id, its PID set to that id, and
   * the manager's record under the old id updated.
   */
  public void openBackgroundReport(String oldOpenTaskId, String newOpenTaskId)throws Exception{
    E.L("DHTMLService.openBackgroundReportURI(oldOpenTaskId:\""+oldOpenTaskId+"\",newOpenTaskId:\""+newOpenTaskId+"\")");
    RunTimeReportInfo rInfo = openTaskManager.getRunTimeReportInfo(oldOpenTaskId);
    if (rInfo == null) {
        throw new NotReportException();
    }
    if (!rInfo.isBackground()) {
        throw new NotBackgroundReportException();
    }
    rInfo.switchReportBackgroundRunStatus(newOpenTaskId, false);
    rInfo.setPID(newOpenTaskId);
    openTaskManager.updateRunTimeReportInfo(oldOpenTaskId, rInfo);
  }

  /**
   * Checks, like openBackgroundReport, that the task exists and runs in the background before
   * returning the URI that opens it.
   */
  public String openBackgroundReportURI(String sessionId, String openTaskURI) throws Exception{
    E.L("DHTMLService.openBackgroundReportURI(userSessionId:\""+sessionId+"\",openTaskId:\""+openTaskURI+"\")");
    RunTimeReportInfo rInfo = openTaskManager.getRunTimeReportInfo(openTaskURI);
    if(rInfo == null){
      throw new NotReportException();
    }
    if(!rInfo.isBackground()){
      throw new NotBackgroundReportException();
    }
    return rInfo.getOpenUri();
  }

  public boolean isFinishPipeline(String sessionId, String rptSetId, String rptName) {
    DHTMLRptSheet rptSheet = this.getDHTMLRptSheet(sessionId,rptSetId, rptName);
    return rptSheet.isFinishPipeline();
  }
  
  public void notify_change_engine_dosort_buffer_size(int newsize){
	  openTaskManager.notify_change_engine_dosort_buffer_size(newsize);
  }
  
  public String[] getAllFonts(){
	return FontSets.getAllFonts();
  }

  public boolean isRSDFile(String sessionId, String rptSetId){
    return getDHTMLRptSet(sessionId, rptSetId).isRsdFile();
  }
    
  /**
   * Always returns 0, whatever the action.
   */
  public int canDoAction(int action){
    return 0;
  }

  /**
   * Keeps element 0 of the sheet's dialog state, which holds the labels set by getDlgStatus, drops
   * every later element, and appends the new values. Only a String[] adds values; its element at
   * index 2 is unescaped first, and that change is written back into the caller's array.
   */
  public void setDlgStatus(String sessionId, String rptSetId, String rptName,   String type, Object dlgStatus){
	  DHTMLRptSheet sheet = getDHTMLRptSheet(sessionId, rptSetId, rptName);
	  Vector v = sheet.getDlgStatus(type);
	  if(v == null) {
	    v = new Vector();
	    v.add("");
	  }else if(v.size() == 0){
	    v.add("");
	  }
	  for (int i = v.size() - 1; i > 0; i --) {
		v.remove(i);
	  }
	  if (dlgStatus instanceof String[]) {
		String[] temp = (String[]) dlgStatus; 
		for (int m = 0; m < temp.length; m ++) {
			if (m == 2) {
				temp[m] = DHTMLUtil.unescape(temp[m]);
			}
		    v.add(temp[m]);
		}
	}
    sheet.setDlgStatus(type, v);
  }

  /**
   * The property queries from here to getReportPropertiesInfo pass their arguments on to
   * ComponentKit.
   */
  public PropertiesInfo getPropertisInfo(String sessionId,
                                                                                    String rptSetId,
                                                                                    String rptName,
                                                                                    String componentId,
                                                                                    String elementName){
    return ComponentKit.getComponentProperties(sessionId, rptSetId, rptName, componentId, elementName);
  }

  public PropertiesInfo getPropertisInfo(String sessionId,
                                                                                    String rptSetId,
                                                                                    String rptName,
                                                                                    String componentId){
    return ComponentKit.getComponentProperties(sessionId, rptSetId, rptName, componentId);
  }

  public PropertiesInfo getRenderPropertyInfo(String sessionId, String rptSetId, String rptName, String componentId, int renderType){
    return ComponentKit.getRenderPropertyInfo(sessionId, rptSetId, rptName, componentId, renderType);
  }

  public PropertiesInfo getPagePropertiesInfo(String sessionId, String rptSetId, String rptName, String type, String operation){
    return ComponentKit.getPageProperties(sessionId, rptSetId, rptName, operation, type);
  }

  public PropertiesInfo getReportPropertiesInfo(String sessionId, String rptSetId, String rptName){
    return ComponentKit.getReportProperties(sessionId, rptSetId, rptName);
  }
  
	public JNode getCubeTreeNode(String sessionId, String rptSetId, String nodeId) {
		return this.getCubeTreeNode(sessionId, rptSetId, nodeId, null);
	}
	/**
	 * A "sessionid" entry in extendInfo is removed from the caller's map and used as the DHTML
	 * session id for the tree builder; the sessionId argument goes in as the builder's second
	 * argument and to buildCubeNode.
	 */
	public JNode getCubeTreeNode(String sessionId, String rptSetId, String nodeId, HashMap extendInfo) {
		String dhtmlSessionId = null;
		if(extendInfo!=null && extendInfo.get("sessionid")!=null){
			dhtmlSessionId= (String)extendInfo.remove("sessionid");
		}
		ResourceTreeBuilder builder = new ResourceTreeBuilder(dhtmlSessionId, sessionId);
		return builder.buildCubeNode(sessionId, rptSetId, nodeId, extendInfo);
	}
  
  /**
   * Copies the scope's business-logic name, keyword and report name into an engine scope of
   * resource type 2, asks the engine for the formula, and returns its display name, expression and
   * role with an empty NameInfo. Any error is logged and gives null.
   */
  public FlyFormula getFlyFormula(String sessionId, DHTMLFlyResourceScope scope, String expression) {
    try{
      FlyResourceScopeImpl target = new FlyResourceScopeImpl();
      target.setResourceType(2);
      target.setBLName(scope.getBLName());
      target.setKeyword(scope.getKeyword());
      target.setReportName(scope.getReportName());
      FlyFormulaInfo info = ds.getFlyFormulaInfo(sessionId, target, expression);
      FlyFormula ff = new FlyFormula(info.getDisplayName(),info.getExpression(),info.getRoleType());
      ff.setNameInfo(new NameInfo());
      return ff;
    }catch(Throwable e){
      if (JDLog.isError(2)){
        JDLog.error(2,e);
      }
      return null;
    }
  }
  
    /**
     * Builds the measure from the engine's info and sets its data type as a one-letter string, 'u'
     * when no type can be found. The based resource is first read as a fly formula; if that
     * throws, it is searched for in the business view instead.
     */
    public FlyMeasure getFlyMeasure(String sessionId, DHTMLFlyResourceScope scope, String name) {
      try{
        FlyResourceScopeImpl target = new FlyResourceScopeImpl();
        target.setResourceType(2);
        target.setBLName(scope.getBLName());
        target.setKeyword(scope.getKeyword());
        target.setReportName(scope.getReportName());
        FlyMeasureInfo info = ds.getFlyMeasureInfo(sessionId, target, name);
        FlyMeasure fm = new FlyMeasure(info.getBasedResource(),info.getDisplayName(),info.getFunction());
        char type = 'u';
        try {
          FlyFormulaInfo p = ds.getFlyFormulaInfo(sessionId,target, info.getBasedResource());
          if(p!=null)
            type = DataTools.getDataType(p.getFlyFmlNameInfomation().getSqlType());
        }
        catch (Exception e) {
            // not a fly formula: look the based resource up in the business view instead
            try {
              // The first top-level node whose subtree holds a match supplies the SQL type; a
              // scheduling failure here is logged and leaves the type 'u'.
              BLNode[] nodes=ds.getBusinessViewFromName(sessionId,scope.getReportName(),scope.getBLName(),null).getBLChildren();
              BLNode node=null;
              for(int idx=0;idx<nodes.length;idx++){
                node=findBLNode(info.getBasedResource(),nodes[idx]);
                if(node!=null)break;
              }
              int sqltype=ds.getDataSqlType(sessionId,scope.getReportName(),scope.getBLName(),2,node,null);
              type=DataTools.getDataType(sqltype);
            }catch (JRScheduleException ex) {
              if(JDLog.isError(2))
                JDLog.error(2, ex);
            }
        }
        fm.setDataType(String.valueOf(type));
        return fm;
      }catch(Throwable e){
        if (JDLog.isError(2)){
          JDLog.error(2,e);
        }
        return null;
      }
    }
    
    /**
     * Depth-first search for a node whose non-empty display name is a suffix of name;
     * "Orders.Amount" matches a node shown as "Amount". Children are searched in order and the
     * first match is returned, or null.
     */
    private BLNode findBLNode(String name,BLNode node){
      BLNode result=null;
      // element type 3 is a category: search its children
      if(node.getElementType()==3){
        Category category=(Category)node;
        for(int idx=0;idx<category.getBLChildren().length;idx++){
            result=findBLNode(name,category.getBLChildren()[idx]);
            if(result!=null) return result;
        }
      }else{
        String dispalyName=node.getDisplayName();
        if(!dispalyName.equals("")&&name.endsWith(dispalyName)) return node;
      }
      return result;
    }

  /**
   * Returns null for a valid formula, the engine's message for a JRScheduleException, and also
   * null for any other error, which is only logged.
   */
  public String checkFlyFormulaSyntax(String sessionId, DHTMLFlyResourceScope scope, String name, String formula) {
	String r = null;
    try{
      FlyResourceScopeImpl target = new FlyResourceScopeImpl();
      target.setResourceType(2);
      target.setBLName(scope.getBLName());
      target.setKeyword(scope.getKeyword());
      target.setReportName(scope.getReportName());
      ds.checkFlyFormulaSyntax(sessionId, target, name, formula);
    } catch(JRScheduleException e){
      r = e.getMessage();
    } catch(Throwable e){
      if(JDLog.isError(2)){
        JDLog.error(2,e);
      }
    }

	return r;
  }
  
  /**
   * Returns the engine's answer, or false if any error occurs.
   */
  public boolean checkFlyResourceName(String sessionId, DHTMLFlyResourceScope scope, String name){
	boolean b = false;
    try{
      FlyResourceScopeImpl target = new FlyResourceScopeImpl();
      target.setResourceType(2);
      target.setBLName(scope.getBLName());
      target.setKeyword(scope.getKeyword());
      target.setReportName(scope.getReportName());
      b = ds.checkFlyResourceName(sessionId, target, name);
    } catch(Throwable e){
      if(JDLog.isError(2)){
        JDLog.error(2,e);
      }
    }
	return b;
  }
  
  	/**
  	 * An empty table is returned for a null set, a null report name or an empty report name;
  	 * otherwise the sheet's refresh interval is stored under "autoRefreshReportIntervalTime".
  	 */
  	public Hashtable getAutoRefreshReportDataInfo(String userSessionid, String rptSetId, String rptName){
  		Hashtable hashtable = new Hashtable();
  		if(rptSetId == null || rptName == null || rptName.equals("")) return hashtable;  		
  		DHTMLRptSheet rptSheet = DHTMLService.getInstance().getDHTMLSession(userSessionid).getDHTMLRptSet(rptSetId).getDHTMLRptSheet(rptName);
  		hashtable.put("autoRefreshReportIntervalTime", new Integer(rptSheet.getAutoRefreshReportIntervalTime()));
  		return hashtable;
  	}

  	public String getPreviousBusinessCubeName(String userSessionid, String rptSetId){
      DHTMLRptSet rptSet = getDHTMLSession(userSessionid).getDHTMLRptSet(rptSetId);
      DataContainerWizardInformation info = rptSet.getPreviousWizardInfomation();
      if(info != null) return info.getBcName();
      return null;
  	}

/**
 * Returns the NLS locales available for the report set, plus the user's profile locale.
 */
public List getAvailableNLSLocale(String sessionId,String rptSetId) {
  	// RSD report sets skip the dictionary lookup and start from an empty list; the user's profile
  	// locale is added only when it is not already listed.
  	DHTMLRptSet rptSet = getDHTMLRptSet(sessionId,rptSetId);
  	List locales = new ArrayList();
  	if(!rptSet.isRsd()){
  		locales = DictKit.getAvailableNLSLocale(rptSet.getRptSetFullPath(),getCatalogName(rptSetId));
  	}
  	Locale pl = DictKit.getProfileLocale(getDHTMLSession(sessionId).getUserName());
  	if(pl != null && !locales.contains(pl)){
  		locales.add(pl);
  	}
	return locales;
}

/**
 * Returns the locale currently used for NLS, or null when NLS is disabled.
 */
public Locale getCurrentNLSLocale(String sessionId,String rptSetId) {
  	// A null country gives a locale from the language alone.
  	DHTMLRptSet rptSet = getDHTMLRptSet(sessionId,rptSetId);
  	Locale locale = null;
  	if(rptSet.enableNLS){
	  	String country = rptSet.country;
	  	String language = rptSet.language;
		locale = country != null ? new Locale(language,country) : new Locale(language);
  	}
	return locale;
}

/**
 * Returns the locale of the report set.
 */
public Locale getRptLocale(String sessionId,String rptSetId) {
	DHTMLRptSet rptSet = getDHTMLRptSet(sessionId,rptSetId);
	String country = rptSet.country;
  	String language = rptSet.language;
  	return new Locale(language,country);
}

/**
 * Returns the available NLS locales as a JSON array of
 * {country, language, dname[, used]} objects.
 */
	public JSONArray getNLSList(String sessionId, String rptSetId) {
		// Only the locale equal to the current NLS locale gets "used"; the root locale's display
		// name is replaced by "Native Language".
		List nlsList = getAvailableNLSLocale(sessionId, rptSetId);
		Locale nls2 = getCurrentNLSLocale(sessionId, rptSetId);
		JSONArray ja = new JSONArray();
		for(Locale nls : (List<Locale>)nlsList){
			JSONObject jo = new JSONObject();
			jo.put("country", nls.getCountry());
			jo.put("language", nls.getLanguage());
			jo.put("dname", nls.getDisplayName(nls));
			if(nls.equals(nls2)){
				jo.put("used", Boolean.TRUE);
			}
			if (nls.equals(Locale.ROOT)) {
			    jo.put("dname", "Native Language");
			}
			ja.add(jo);
		}
		return ja;
	}

	// NLS data for the current thread
	private ThreadLocal inlsMap = new ThreadLocal();
	public void setINLSMap(INLSMap map){
		inlsMap.set(map);		
	}

	/**
	 * Builds a new table from the set's NLS parameters instead of reading the per-thread map;
	 * metadata NLS with no data gives null.
	 */
	public INLSMap getINLSMap(String sessionId, String rptSetId) {
		NLSApplyParam nlsParam = getNLSApplyParam(sessionId, rptSetId);
		return MetaNLSKit.isEmptyMetaDataNLS(nlsParam) ? null : nlsParam.createNLSTable(null);
	}
	

	/**
	 * The key comes back unchanged when it is null or empty, the session id is null, there are no
	 * NLS parameters, or the NLS model is not 1.
	 */
	public String getMetaNLSString(String sessionId, String rptSetId, String bundleKey) {
		if(bundleKey == null || bundleKey.length() == 0) return bundleKey;
		if(sessionId == null) return bundleKey;
		String value = bundleKey;
		NLSApplyParam nlsParam = getNLSApplyParam(sessionId, rptSetId);
		if(nlsParam!=null && nlsParam.getNLSModel()==1)
		value = nlsParam!= null ?
				MetaNLSKit.getMetaDataNLS(bundleKey, nlsParam) : bundleKey;
		return value;
	}
	
	/**
	 * Uses the map set on the current thread by setINLSMap.
	 */
	public String getMetaNLSString(String defaultValue) {
		return MetaNLSKit.getMetaDataNLS(defaultValue, (INLSMap)inlsMap.get());
	}
	
	/**
	 * Per-thread map of dynamic business-view display names, set by setDyBVDisNames and read by
	 * getMetaNLSString(BLNode, String).
	 */
	private ThreadLocal dyBVDisNames = new ThreadLocal();
	public void setDyBVDisNames(Map map){
		dyBVDisNames.set(map);
	}
	
	/**
	 * Null when the session id is null or the session has no such report set; otherwise the names
	 * for the session's user and the set's catalog.
	 */
	public Map getDynamicBVElementDisplayName(String sessionId,String rptSetId){
		if(sessionId == null) 
			return null;
		
		DHTMLSession ses = getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = ses.getDHTMLRptSet(rptSetId);
		if(rptSet == null) return null;
		return getDynamicBVElementDisplayNames(ses.getUserName(), rptSet.catName);	
	}
	
	public Map getDynamicBVElementDisplayNames(String user,String catName){
		return server.getDynamicBVElementDisplayNameService().getDynamicBVElementDisplayName(user, catName);
	}
	
	/**
	 * Null when either argument is null; otherwise the names for the session's user and the given
	 * catalog.
	 */
	public Map getDyBVElementDisplayNames(String sessionId, String catalog){
		if(sessionId == null || catalog == null) return null;
		DHTMLSession dhtmlSession = getDHTMLSession(sessionId);
		return server.getDynamicBVElementDisplayNameService().getDynamicBVElementDisplayName(dhtmlSession.getUserName(),catalog);
	}

	/**
	 * Both per-thread maps are passed to the display-name helper, so they must be set earlier on
	 * this same thread.
	 */
	public String getMetaNLSString(BLNode node, String displayName){
		return com.mirevo.web.modules.component.service.util.DataKit.getNodeDispalyName(node, displayName, (Map)dyBVDisNames.get(), (INLSMap)inlsMap.get());
	}
	
	/**
	 * Removes both per-thread values so a reused thread does not carry one request's NLS data into
	 * the next.
	 */
	public void clearThreadLocal(){
		inlsMap.remove();
		dyBVDisNames.remove();
	}
	
	/**
	 * Keeps only the mapping name of each entry, in order; null or empty input gives an empty
	 * array, never null.
	 */
	String[] DisplayName2String(DisplayName[] dn){
		if(dn != null && dn.length > 0) {
		    String[] res = new String[dn.length];
	    	int i = 0;
	    	for(DisplayName display : dn) res[i++] = display.getMappingName(); 
	    	return res; 
	    }
	    else return new String[0];
	}

	/**
	 * Loads the catalog NLS bundle at most once per parameter set: only for NLS model 1, only when
	 * none is loaded yet, and only with a path. The bundle is found by the path's directory and
	 * file name, so "cats/sales.cat" gives directory "cats" and name "sales.cat", loaded for the
	 * parameters' locale.
	 */
	public void setCatalogNLSBundle(String sessionId,String rptSetId,String catalogPath){
		NLSApplyParam nlsParam = getNLSApplyParam(sessionId, rptSetId);
		if(nlsParam == null || 
		   nlsParam.getNLSModel() != 1 || 
		   nlsParam.getCatalogNLSBundle() != null || catalogPath == null) return;
		
		Locale locale = nlsParam.getLocale();
		File propFile = new File(catalogPath);
		nlsParam.setCatalogNLSBundle(NLSResourceBundleManager.loadNLSResourceBundle(
				propFile.getParentFile(),propFile.getName(),locale,null));
	}
}
