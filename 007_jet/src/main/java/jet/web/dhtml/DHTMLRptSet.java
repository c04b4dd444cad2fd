/*
 * Keeps the server-side state of one report set opened in a DHTML page-report session: its sheets
 * keyed by sheet name, a work directory, display and toolbar settings, feature and visibility
 * tables, parameter environments, and an entry in the session's shared link path. The constructor
 * creates the work directory and appends this set's path node, and initRptSet then reads names,
 * versions, locale and URL parameters from the request arguments and builds reportInfo. Many
 * setters and addDHTMLRptSheet write through to reportInfo, so it must be built before they run.
 * Parameter lists come from actionPE when one is set, otherwise from a lazily started report-set
 * environment. destroy tears everything down once.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SheetInfoImpl;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ReportsWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.UserAgent;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.api.CatalogAPI;
import jet.cs.util.APIUtil;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.api.RptServerException;
import jet.universe.JetUUniverse;
import jet.util.nls.NLSApplyParam;
import jet.web.dhtml.noise.DataContainerWizardInformation;
import jet.web.dhtml.task.CloseReport;
import jet.web.dhtml.task.Worker;
import jet.webreport.ParametersInfo;
import jet.webreport.service.DataKit;
import jet.webreport.service.ParameterKit;
import jet.webreport.service.ParametersInfoImpl;
import jet.webreport.service.provider.RSDBurstingProviderImpl;

/**
 * Besides plain view settings, the class holds the state the methods below share: reportInfo,
 * pathNode, the sheet table and the two parameter environments.
 */
public class DHTMLRptSet
{
  /**
   * Sheets keyed by sheet name: addDHTMLRptSheet adds them, removeRptSheet and destroy remove and
   * destroy them, and refreshGridImages walks them.
   */
  public Hashtable dhtmlRptSheets = null;
  private JetRptReportSet originRptReportSet = null;
  
  private List filterParam = null;
  private List sortParam  = null;
  
  private String rptSetId = null;
  
  private String sessionId = null;

  private String path  = null;
  private String tagsetid  = null;
  
  /**
   * Bit mask filled by setFeatures: 0x01 for filter_menu_all, 0x02 for topn, 0x04 for bottomn,
   * 0x08 for more; bits are only ever ORed in.
   */
  public int filterOptionEnable = 0x00;
  
  /**
   * setSaved writes the inverse of this flag into reportInfo's dirty flag.
   */
  private boolean saved = true;
  boolean canSaved = false;
  
  private boolean rsdFile = false;
  
  private boolean newReport = false;
  
  private boolean isFirstOpen = true;

  private boolean isModified = false;

  private String rptSetFullPath = "";
  
  public int currentUndoOp = -1;
  
  public boolean currentUndoValid = false;
  
  public boolean currentUndoIsSubReport = false;
  
  public int currentUndoPageNum = -1;
  
  public DHTMLUndoRedoStack undoRedoStack;
  
  private List toolbarItems = null;
  
  private List simpleViewAndPageControlItems = null;

  private java.util.List toolbarsInfo = null;

  private String skinName = "standard";

  private int browserType = 0;

  public boolean isAdvanceUser = false;

  public boolean enableNLS = false;
  
  public String encoding = "UTF_8";
  
  public String country = null;
  
  public String language = null;
  
  private boolean destroyed = false;
  
  private long createdTime = System.currentTimeMillis();
  
  public Hashtable parameters = null;
  /**
   * When set, getParamEnv returns this ahead of rptSetPE, and getParameterList then drops
   * parameters that the URL already supplied.
   */
  private ParameterInteractiveModeEnv actionPE = null;
  /**
   * Fetched by report set id and started on first use in getParamEnv; setActionPE drops it.
   */
  private ParameterInteractiveModeEnv rptSetPE = null;
  public String sceneId;
  private List joinPath;
  public Hashtable backupParams;

  private String catalogName = null;
  private String reportSetName = null;
  
  private int leftPanelWidth = 220;
  private int tocPanelHeight = 250;
  private int toolBoxPanelHeight = 140;
  private int dsoPanelHeight = 230;
  
  public int closeMode = 0;
  
  public String DHTMLtitle = "Powered by JReport";
  
  public boolean isNoFrame = true;
  
  public boolean isAdhoc = false;
  
  public int zoomValue = 100;
    
  public int recordNumber = -1;

  private boolean showGrids = false;
  private boolean snapGrids = false;
  private int gridSize = 7;
  private Color gridColor = Color.DARK_GRAY;
  
  public int rptNum = -1;

  public boolean hasExceedingMaxReports = false;
  
  // features
  private Hashtable features = null;
  // components to be hidden/displayed
  private Hashtable visibleComponents = null;
  // context menu items to be hidden/displayed
  private Hashtable visibleContextMenuItems = null;
  
  public boolean showPopupMenu = true;
  
  private boolean pipeLineMode = false;
  
  private boolean onDemandMode = false;
  
  public boolean popupDetailLink = false;
  
  public boolean isRsdViewMode = true;

  private int[] openStates = null;
  
  public int[] getOpenStates() {
    return openStates;
  }

  public void setOpenStates(int[] openStates) {
    this.openStates = openStates;
  }
  
  private boolean rsd = false;
  
  private boolean refreshAll = false;

  public int reportSetTimeOut = 0;
  public int reportTimeOut = 0;
  public int lockScrTimeOut = 0;
  public boolean isCheckAllReportTimout = true;
  
  /**
   * Cache for hasBusinessView, where null means not computed yet.
   */
  private java.lang.Boolean businessView = null;
  
  private DHTMLErrorListener errorListener = null;
  
  private boolean taglib = false;
  
  private boolean highPrecision = false;
  private int defResolution = -1; // -1 means not set
  
  private String nlsLocaleStr = null;
  
  /**
   * Keys are toolbar names, and a key's presence means the toolbar is used; each new sheet gets
   * its own clone, so later changes reach only sheets added afterwards.
   */
  private Hashtable usedToolbars = null;

  private String rptSetParameterFile = null;
  
  /**
   * Id of the pending CloseReport task, or null when none is pending.
   */
  private String closeReportTaskId = null;
  
  private boolean simpleView = true;

  private boolean visibleMenu = true;

  public boolean isUseDyFormula = true;
  
  /**
   * Report and catalog names with their versions, passed into ResourceDef by buildReportInfo; the
   * name setters reset each version to -1.
   */
  public String rptName = null;
  public int rptVersion = -1;
  public String catName = null;
  public int catVersion = -1;
  /**
   * Built in initRptSet through buildReportInfo and null before that; every method that writes
   * through to it needs initRptSet to have run.
   */
  private ReportInfoImpl reportInfo = null;
  /**
   * This set's node in the session link path: it holds "rptsetid", and buildReportInfo adds
   * "rptsetName".
   */
  private KVMapDef pathNode = null;

  private boolean linkRpt;
  private boolean detailRpt;
  
  private RSDBurstingProviderImpl rsdProvider;
  
  /**
   * Copy of the URL parameter properties from initRptSet; values are read as either String or
   * String[].
   */
  HashMap backupUrlParams = null;
  boolean needPopParamDlg = true;

	/**
	 * Created lazily under this object's lock in getImageSrcCache; destroy clears it and sets it
	 * to null.
	 */
	private HashMap imageSrcCache = null;
	private UserAgent userAgent;
	private DHTMLExportEngine  exportEngine;
	
	NLSApplyParam NLSApplyParam = null;
	String mainRptSetId;
	private String mainRptSheetId;
  /**
   * Requires the session's process and its "pagereport" directory to exist. Both rptSetId and
   * mainRptSetId start as the given id, and the work directory is a subdirectory of "pagereport"
   * named by that id.
   */
  public DHTMLRptSet(String applicationPath, String sessionId, String rpt_set_id) throws JDException
  {	  
		undoRedoStack = new DHTMLUndoRedoStack();
    dhtmlRptSheets = new Hashtable();
    this.rptSetId = rpt_set_id;
    this.sessionId = sessionId;
    this.mainRptSetId = rpt_set_id;

		com.mirevo.web.vfs.Process pro = (com.mirevo.web.vfs.Process)ServiceContext.getInstance().getVFS().getProc().getFile(sessionId);
		HostDir processTemp = (HostDir)pro.getFile("pagereport");
		path = new HostDir(processTemp, rpt_set_id, new File(processTemp.getRealFile(), rpt_set_id)).getRealFile().getAbsolutePath();

    File f = new File(path);
    // mkdirs returns false both on failure and when the directory already exists, so the
    // isDirectory check that follows decides whether construction succeeds.
    f.mkdirs();
    if(!f.isDirectory())
    {
      if(JDLog.isError(2))
      {
        JDLog.error(2, 2910029, path);
      }
      throw new JDException(910006, new Object[] {
          path
      });
    }
    // The node goes on the shared session list; destroy removes it again, and buildRelations
    // prunes the nodes before it.
    List lPath = getLinkPath();
    pathNode = new KVMapDef();
    pathNode.put("rptsetid", rpt_set_id);
    lPath.add(pathNode);
  }

  /**
   * Copies locale, encoding, NLS and browser settings plus the report set name to a detail set;
   * the two-argument overload also copies the dialog flag, the engine locale and the origin report
   * set.
   */
  public void initDetailRptSet(DHTMLRptSet detailRptSet){
	  detailRptSet.country = country;
	  detailRptSet.language = language;
	  detailRptSet.encoding = encoding;
	  detailRptSet.enableNLS = enableNLS;
	  detailRptSet.browserType = browserType;
	  detailRptSet.setReportSetName(getReportSetName());
  }
  
  /**
   * Returns the existing sheet for the name, or creates one. Creation first makes sure reportInfo
   * has a sheet info, building it from the "catWrap" and "rptWrap" objects attached to reportInfo
   * when missing. It then stamps the last-modify time and copies this set's timeout, NLS settings
   * and a clone of usedToolbars into the new sheet. Any exception, including a null reportInfo or
   * usedToolbars, is logged and rethrown wrapped in JDException, and the sheet table is then left
   * unchanged.
   */
  public DHTMLRptSheet addDHTMLRptSheet(String sheetName) throws JDException
  {
    DHTMLRptSheet rptSheet = null;

    try
    {
      if(getDHTMLRptSheet(sheetName) == null)
      {
      	SheetInfoImpl si = (SheetInfoImpl)reportInfo.getSheetInfo(sheetName);
      	if(si == null){
      		CatalogWrapper catWrap = (CatalogWrapper)reportInfo.getAttachedObject("catWrap");
      		ReportsWrapper rptWrap = (ReportsWrapper)reportInfo.getAttachedObject("rptWrap");
      		si = ResourceKit.createSheetInfo(catWrap.catalog, rptWrap.rptinfo1, reportInfo.getReportName(), sheetName, reportInfo.getOwner(), null);
          reportInfo.addSheetInfo(si);
      	}
      	if(si.getStatus() == 3){
      		reportInfo.setCurrentSheetName(si.getSheetName());
      	}
      	reportInfo.setLastModify(System.currentTimeMillis());
      	rptSheet = new DHTMLRptSheet(path, this , sheetName);
        rptSheet.reportTimeOut = this.reportTimeOut;
        rptSheet.enableNLS = this.enableNLS;
        rptSheet.encoding = this.encoding;
        rptSheet.country = this.country;
        rptSheet.language = this.language;
        // The clone gives each sheet its own toolbar table, so toggling toolbars on one sheet does
        // not change this set or the other sheets.
        rptSheet.setUsedToolbars((Hashtable)this.usedToolbars.clone());
        dhtmlRptSheets.put(sheetName, rptSheet);
      }
      else{
        rptSheet = getDHTMLRptSheet(sheetName);
      }
    }catch (Exception e)
    {
      if(JDLog.isError(2))
        JDLog.error(2, e);
      
      throw new JDException(e);
    } 
    return rptSheet;
  }

  public String getSessionId()
  {
    return sessionId;
  }

  public DHTMLRptSheet getDHTMLRptSheet(String sheetName)
  {
    return (DHTMLRptSheet)dhtmlRptSheets.get(sheetName);
  }

  /**
   * Runs once: the destroyed flag turns later calls into no-ops. Sheets are destroyed before the
   * work directory is deleted, and the export engine is destroyed last.
   */
  public void destroy()
  {
    if(destroyed)
    {
      return;
    }
    List lPath = getLinkPath();
    // The node is removed only when it is found past the head of the list; a node at position 0,
    // or one not found (-1), stays.
    int index = lPath.indexOf(pathNode);
    if(index > 0)
      lPath.remove(index);
    // Each key is removed from the table as it is visited, and the removed sheet is destroyed.
    for(Enumeration enumeration = dhtmlRptSheets.keys(); enumeration.hasMoreElements();)
    {
      Object removeKey = enumeration.nextElement();
      DHTMLRptSheet r = (DHTMLRptSheet) dhtmlRptSheets.remove(removeKey);
      if(r != null)
        r.destroy();
    }

    if(errorListener != null)
    {
      errorListener.clearErrors();
    }
    errorListener = null;

    destroyed = true;
    
    DToolkit.deleteFile(path);
    
    rsdProvider = null;
    if(imageSrcCache != null){
    	imageSrcCache.clear();
    	imageSrcCache = null;
    }

  	if(exportEngine != null)
  		exportEngine.destroy();
  }
  
  /**
   * Destroys the engine and sets the field to null, so a later setExportEngine or destroy does not
   * act on it again.
   */
  public void removeExportEngine()
  {
  	if(exportEngine != null){
  		exportEngine.destroy();
  		exportEngine = null;
  	}
  }
  
  /**
   * Any engine already held is destroyed before the new one replaces it.
   */
  public void setExportEngine(DHTMLExportEngine e)
  {
  	if(exportEngine != null)
  		removeExportEngine();
  	exportEngine = e;
  }
  
  public DHTMLExportEngine getExportEngine()
  {
  	return exportEngine;
  }

  /**
   * Removes both the view sheet and its sheet info in reportInfo, destroying each one that exists.
   */
  public void removeRptSheet(String sheetName)
  {
    DHTMLRptSheet r = (DHTMLRptSheet) dhtmlRptSheets.remove(sheetName);
    if(r != null)
      r.destroy();
    SheetInfoImpl si = reportInfo.rmvSheetInfo(sheetName);
    if(si != null){
    	si.destroy();
    }
  }
  
  /**
   * Stores the caller's table itself and then overlays the session user's "pagereport" JSON
   * property, or "features" when that is absent, so user values override the given keys in the
   * caller's table.
   */
  public void setEnableFeatures(Hashtable features)
  {
	this.features = features;
	com.mirevo.web.vfs.Process pro = (com.mirevo.web.vfs.Process)ServiceContext.getInstance().getVFS().getProc().getFile(sessionId);
	UserInfo u = (UserInfo) pro.getAttribute("user");
	JSONObject f = (JSONObject)u.getProperty("pagereport");
	if(f == null)
		f = (JSONObject)u.getProperty("features");
	if(f != null)
		this.features.putAll(f);
  }
  
  /**
   * Each menu bit is set when its property is "true" in any case, empty or missing; any other
   * value, such as "false", leaves the bit clear. Example: all four missing gives 0x0F = 15, and
   * topn="false" with the rest missing gives 0x0D = 13. Bits are only added, so a second call can
   * never clear a bit.
   */
  public void setFeatures(Properties props)
  {
    String filter_menu_all = props.getProperty("dhtml.report.filter_menu_all");
    String filter_menu_topn = props.getProperty("dhtml.report.filter_menu_topn");
    String filter_menu_bottomn = props.getProperty("dhtml.report.filter_menu_bottomn");
    String filter_menu_more = props.getProperty("dhtml.report.filter_menu_more");

    if("true".equalsIgnoreCase(filter_menu_all)
        || "".equalsIgnoreCase(filter_menu_all) || filter_menu_all == null)
    {
      this.filterOptionEnable |= 0x01;
    }
    if("true".equalsIgnoreCase(filter_menu_topn)
        || "".equalsIgnoreCase(filter_menu_topn) || filter_menu_topn == null)
    {
      this.filterOptionEnable |= 0x02;
    }
    if("true".equalsIgnoreCase(filter_menu_bottomn)
        || "".equals(filter_menu_bottomn) || filter_menu_bottomn == null)
    {
      this.filterOptionEnable |= 0x04;
    }
    if("true".equalsIgnoreCase(filter_menu_more)
        || "".equalsIgnoreCase(filter_menu_more) || filter_menu_more == null)
    {
      this.filterOptionEnable |= 0x08;
    }

  }

  /**
   * Returns null only for an index at or past the end of the list, or when no items are set.
   */
  public Vector getToolbarItems(int index)
  {
    if(this.toolbarItems != null && this.toolbarItems.size() > index)
    {
      return (Vector) this.toolbarItems.get(index);
    }
    return null;

  }

  public String getSkinName()
  {
    return this.skinName;
  }

  public void setSkinName(String skinName)
  {
    this.skinName = skinName;
  }

  public List getToolbarItems()
  {
    return this.toolbarItems;
  }
  
  public void setToolbarItems(List toolbarItems)
  {
    this.toolbarItems = toolbarItems;
  }

  public List getToolbarsInfo()
  {
    return toolbarsInfo;
  }

  public void setToolbarsInfo(List toolbarsInfo)
  {
    this.toolbarsInfo = toolbarsInfo;
  }
  
  public int getBROWSER_TYPE()
  {
    return this.browserType;
  }

  /**
   * The parsed agent and the browser type code both come from the same string; the other overload
   * derives the type from ua.toString().
   */
  public void setUserAgent(String ua)
  {
    this.userAgent = new UserAgent(ua);
    this.browserType = DHTMLUtil.GetBrowserType(ua);
  }
  
  public void setUserAgent(UserAgent ua)
  {
	  this.userAgent = ua;
	  this.browserType = DHTMLUtil.GetBrowserType(ua.toString());
  }

  public String getRptSetId()
  {
    return rptSetId;
  }

  public void setRptSetId(String rpt_set_id)
  {
    this.rptSetId = rpt_set_id;
  }

  public Hashtable getDhtmlRptSheets()
  {
    return dhtmlRptSheets;
  }
  
  public String getTagsetid()
  {
    return tagsetid;
  }

  public void setTagsetid(String string)
  {
    tagsetid = string;
  }
  
	/**
	 * Creating the map under the lock makes concurrent first callers share one map.
	 */
	public HashMap getImageSrcCache() {
		synchronized (this) {
			if (imageSrcCache == null) {
				imageSrcCache = new HashMap();
			}
			return imageSrcCache;
		}
	}

  /**
   * With getParamFromAPI true, the descriptors come from ParamDescTool and the result is empty
   * when no environment exists. With it false, the interactive parameters are used, minus those
   * whose values come from the API. Anything thrown, including from a missing environment on the
   * second path, is logged, and whatever list has been built so far is returned.
   */
  List getParameterList(boolean getParamFromAPI)
  {
    boolean usePE = (actionPE != null);
    List<ParamDesc> paramList = new ArrayList<ParamDesc>();
    ParamDesc[] rptParams = null;
    ParameterInteractiveModeEnv pe = null;
    HashMap<String, ParamDesc> map = new HashMap<String, ParamDesc>();
	try {
		pe = getParamEnv();
	    if(getParamFromAPI) {
	    	if(pe == null){
	    		return paramList;
	    	}
	      rptParams = ParamDescTool.getParamDescs(pe);
	    } else {
	      rptParams = pe.getInteractiveModeParameters(false);
	    }
	    for(ParamDesc desc : rptParams) {
	      if(getParamFromAPI || !desc.isGetValueFromAPI()) {
	        paramList.add(desc);
	        map.put(desc.getName(), desc);
	      }
	    }
	    // Pruning runs only with actionPE set and URL values present. Each parameter named in the
	    // URL is removed from the map, together with its cascade chain walked back through
	    // previous levels. Example: City cascades from State and State from Country; a URL value
	    // for City removes City, State and Country. The survivors are re-added in the original
	    // descriptor order.
	    if(usePE && backupUrlParams != null && backupUrlParams.size() > 0){
	      // drop parameters given in the URL together with the levels they cascade from
	      for(int i = paramList.size(); --i >= 0; ){
	        ParamDesc desc = paramList.get(i);
	        if(backupUrlParams.containsKey(desc.getName())) {
	          // The walk stops at the first parameter that is not cascading or has no previous
	          // level, or when a level is no longer in the map.
	          for(ParamDesc curDesc = map.remove(desc.getName()); curDesc != null && curDesc.isCascading();){
	            String s = curDesc.getPreviousLevel();
	            curDesc = (s == null || s.length() == 0) ? null : map.remove(s);
	          }
	        }
	      }
	      paramList.clear();
	      int arraySize = map.size();
	      if(arraySize > 0){
	        // A single survivor has no order to keep, so it is added directly; otherwise rptParams
	        // is scanned to keep the original order.
	        if(arraySize == 1){
	          paramList.addAll(map.values());
	        }else{
	          for(ParamDesc desc : rptParams){
	            if(map.containsValue(desc))
	              paramList.add(desc);
	          }
	        }
	      }
	    }
    } catch(Throwable e) {
    	JDLog.error(2, e);
    }
    return paramList;
  }
  
  /**
   * Uses the locale of the nls argument, so nls must not be null.
   */
  public ResultObjectImpl getParametersResultObject(long locale, NLSApplyParam nls){
	  List paramList = new ArrayList();
	  Locale l = nls.getLocale();
	  List<ParamDesc> list = getParameterList(false);
	  for(ParamDesc p : list){
		  boolean needLoadValueList = p.needLoadValueList();
		  // A parameter that needed a value list before getValues and not after has just had its
		  // list loaded; its default index is then set to the first value unless all values are
		  // selected.
		  p.getValues();
		  boolean needSetIndex = needLoadValueList && !p.needLoadValueList();
		  if (needSetIndex && !p.isAllSelected()) {
			  p.setDefaultIndex(0);
		  }
		  paramList.add(ParamDescTool.getReportParameter(p, l, enableNLS));
	  }
	  if(enableNLS)
		  NLSKit.applyParameterNLS(paramList, nls);
  	  ResultObjectImpl roi = new ResultObjectImpl("data", new JCollection(paramList));
  	  roi.put("country", l.getCountry());
  	  roi.put("language", l.getLanguage());
  	  return roi;
  }
  
  /**
   * Uses the list that includes API-valued parameters; country and language come from this set's
   * fields, not from the locale argument.
   */
  public ParametersInfo getParametersInfo(Locale locale, long sceneId)
  {
	    ParametersInfoImpl pInfo = new ParametersInfoImpl();
	    pInfo.setCountry(country);
	    pInfo.setLanguage(language);
	    for(ParamDesc desc : (List<ParamDesc>) getParameterList(true)) {
	    	pInfo.addParameter(ParameterKit.getParameter(desc, locale, sceneId, enableNLS));
	    }
	    
	    return pInfo;
  }
  
  /**
   * Filled by getHandledParamNames and null before its first call; the per-name accessors below
   * read only from this table.
   */
  public Hashtable getParameters()
  {
    return parameters;
  }

  /**
   * Names follow the order of getParameterList(true).
   */
  public String[] getParameterNames()
  {
	List list = getParameterList(true);
    String[] result = new String[list.size()];
    for(int i = 0; i < list.size(); ++i) {
    	ParamDesc desc = (ParamDesc) list.get(i); 
      result[i] = desc.getName();
    }
    return result;
  }

  /**
   * This accessor and the ones after it look the name up in the parameters table, so a name not
   * stored by the last getHandledParamNames call passes null to ParamDescTool.
   */
  public String[] getParameterDefaultValues(String parameterName,
      Locale locale)
  {
    ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getDispalyValues(param, locale);
  }

  public String getParameterDefaultValue(String parameterName, Locale locale, long sceneId){
    ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getValue(param, locale, sceneId);
  }
  
  public String getParameterFormat(String parameterName)
  {
	ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getFormat(param);
  }

  public String getParameterType(String parameterName)
  {
    ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getType(param);
  }

  public String getParameterPrompt(String parameterName)
  {
    ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getPrompt(param);
  }

  public boolean getParameterIsRequired(String parameterName)
  {
    ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getIsRequired(param);
  }

  public boolean getParameterIsReferedBy(String parameterName)
  {
    Object param = parameters.get(parameterName);
    return ParamDescTool.getIsReferedBy((ParamDesc)param);
  }

  public String[][] getParameterDisplayAndRealValues(String parameterName,
      Locale locale)
  {
    ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getDisplayAndRealValues(param, locale);
  }

  public boolean getParameterIsOnlySelect(String parameterName)
  {
    ParamDesc param = (ParamDesc) parameters.get(parameterName);
    return ParamDescTool.getIsOnlySelect(param);
  }

  public List getJoinPath()
  {
    return joinPath;
  }

  public void setJoinPath(List joinPath)
  {
    this.joinPath = joinPath;
  }

  /**
   * Requires joinPath to be set, and every element must be a String for the copy into String[] to
   * succeed.
   */
  public String[] getJoinPathList()
  {
    return (String[]) joinPath.toArray(new String[joinPath.size()]);
  }

  /**
   * A Hashtable cannot hold null values, so this count always equals dhtmlRptSheets.size().
   */
  public int getActiveRptSheetNumber()
  {
    int count = 0;
    DHTMLRptSheet dsheet = null;
    Enumeration sheets = dhtmlRptSheets.elements();
    while(sheets.hasMoreElements())
    {
      dsheet = (DHTMLRptSheet) sheets.nextElement();
      if(dsheet != null)
        count++;
    }
    return count;
  }

  public boolean getSaved(){
    return this.saved;
  }
  
  /**
   * Needs reportInfo; the dirty flag becomes the inverse of saved.
   */
  public void setSaved(boolean saved){
    this.saved = saved;
    this.reportInfo.setIsDirtyReport(!saved);
  }
  
  public boolean isNewReport(){
    return this.newReport;
  }
  
  public boolean getIsFirstOpen(){
    return this.isFirstOpen;
  }
  
  
  public void setIsFirstOpen(boolean isFirstOpen){
    this.isFirstOpen = isFirstOpen;
  }
  
  /**
   * Example: setNewReport(true) leaves saved false, the report dirty, and reportInfo marked as
   * new.
   */
  public void setNewReport(boolean newReport){
    this.newReport = newReport;
    this.setSaved(!newReport);
    this.reportInfo.setIsNewReport(newReport);
  }
  
  public synchronized String getRptSetFullPath(){
    return this.rptSetFullPath;
  }
  
  public synchronized void setRptSetFullPath(String rptSetFullPath){
    this.rptSetFullPath = rptSetFullPath;
  }
  
  public String getCatalogName(){
    return this.catalogName;
  }
  /**
   * catVersion is reset to -1 so that an earlier version does not apply to the new name;
   * initRptSet sets the version only after calling this.
   */
  public void setCatalogName(String catalogName){
    this.catalogName = catalogName;
    this.catName = catalogName;
    this.catVersion = -1;
  }
  
  /**
   * For an RSD file with no name set, the name is built on every call from the session's run-time
   * info. Example: resource path "/a/b" and file "r.rsd" give "/a/b/r.rsd", and "/a/b/" adds no
   * second slash. A missing resource path gives null.
   */
  public String getReportSetName(){
    if(this.isRsdFile() && this.reportSetName == null){
      RunTimeReportInfo rti = DHTMLService.getInstance().openTaskManager.getRunTimeReportInfo(this.getSessionId());
      Hashtable props = rti.params;
      String path = (String)props.get("jrs.resource_path");
      String file = (String)props.get("jrs.file");
      if(path == null) return null;
      return path + (path.endsWith("/") ? "" : "/") + file;
    }
    return this.reportSetName;
  }
  
  /**
   * rptVersion is reset to -1 here, which is why initRptSet parses the version after calling this.
   */
  public void setReportSetName(String reportSetName){
    this.reportSetName = reportSetName;
    this.rptName = reportSetName;
    this.rptVersion = -1;
  }
  
  public void setLeftPanelWidth(int width){
    this.leftPanelWidth = width;
  }
  
  public int getLeftPanelWidth(){
    return this.leftPanelWidth;
  }
  
  public void setToolBoxPanelHeight(int height){
    this.toolBoxPanelHeight = height;
  }
  
  public void setTocPanelHeight(int height){
    this.tocPanelHeight = height;
  }
  
  public void setDSOPanelHeight(int height){
    this.dsoPanelHeight = height;
  }
  
  public int getToolBoxPanelHeight(){
    return this.toolBoxPanelHeight;
  }
  
  public int getTocPanelHeight(){
    return this.tocPanelHeight;
  }
  
  public int getDSOPanelHeight(){
    return this.dsoPanelHeight;
  }
  
  public void setOriginRptReportSet(JetRptReportSet rptReportSet){
    this.originRptReportSet = rptReportSet;
  }
  
  public JetRptReportSet getOriginRptReportSet(){
    return this.originRptReportSet;
  }
  
  public void setFilterParam(List filterParam){
    this.filterParam = filterParam;
  }
  
  public List getFilterParam(){
    return filterParam;
  }
  
  public void setSortParam(List sortParam){
    this.sortParam = sortParam;
  }
  
  public List getSortParam(){
    return sortParam;
  }

  public boolean isRsd(){
    return rsd;
  }
  
  /**
   * Turning RSD on also turns pipeline mode off; turning it off leaves pipeline mode as it is.
   */
  public void setRsd(boolean rsd){
    this.rsd = rsd;
    if(rsd) setPipeLineMode(false);
  }
  
  /**
   * Pushing an undo step marks the report unsaved, which a redo push does not.
   */
  public void setUndoStack(DHTMLUndoResult undoResult){
    undoRedoStack.setUndoStack(undoResult);
	this.setSaved(false);
  }
  
  public void setRedoStack(DHTMLUndoResult redoResult){
    undoRedoStack.setRedoStack(redoResult);
  }
  
  /**
   * "jrs.enable_nls" is answered from the enableNLS field rather than the table; a missing key or
   * a missing table gives false.
   */
  public boolean isFeatureEnabled(String feature){
	if("jrs.enable_nls".equals(feature)){
	    return this.enableNLS;
	}
	if(this.features != null){
	  Boolean fv = (Boolean)this.features.get(feature);
	  if(fv != null)
        return fv.booleanValue();
    }
	return false;
  }

  /**
   * Stores the value whenever a table exists, but returns true only when the key was already
   * present.
   */
  public boolean setFeatureEnabled(String feature, boolean b){
    if(this.features != null && this.features.put(feature, b) != null) return true;
    return false;
  }
  
  public void setVisibleComponents(Hashtable contexts){
    this.visibleComponents = contexts;
  }
  
  /**
   * Requires setVisibleComponents to have been called; a key that is not in the table counts as
   * hidden.
   */
  public boolean isComponentVisible(String key){
    Boolean vb = (Boolean)this.visibleComponents.get(key);
    return (vb != null) ? vb.booleanValue() : false;
  }

  /**
   * Returns whether the key already had a value.
   */
  public boolean setComponentVisible(String key, boolean b){
    return (this.visibleComponents.put(key, b) != null);
  }
  
  public void setVisibleContextMenuItem(Hashtable contexts){
    this.visibleContextMenuItems = contexts;
  }
  
  /**
   * Requires setVisibleContextMenuItem to have been called; a key that is not in the table counts
   * as hidden.
   */
  public boolean isContextMenuItemVisible(String key){
    Boolean vb = (Boolean)this.visibleContextMenuItems.get(key);
    return (vb != null) ? vb.booleanValue() : false;
  }

  public boolean setContextMenuItemVisible(String key, boolean b){
    return (this.visibleContextMenuItems.put(key, b) != null);
  }
  
  public void printPath(){
    if(JDLog.isAd()){
      JDLog.print("path="+ this.path);
      JDLog.print("RptSetFullPath="+ this.rptSetFullPath);
      JDLog.print("isNew="+ this.newReport);
      JDLog.print("m_catalog_name="+ this.catalogName);
      JDLog.print("m_rpt_name="+ this.reportSetName);
      for(int i = 0; this.joinPath != null && i < this.joinPath.size(); i++)
        JDLog.print("joinPath["+ i +"]="+ (String)this.joinPath.get(i));
    }
  }

  /**
   * Setting the names resets both versions to -1, and setNewReport(false) already marks the set
   * saved before the explicit setSaved(true). Undo and redo history is then cleared, and the
   * run-time info, when present, is told the new names.
   */
  public void setPathAfterSaveAs(String rptSetFullPath, String catalogName, String rptSetName){
    this.setRptSetFullPath(rptSetFullPath);
    this.setCatalogName(catalogName);
    this.setReportSetName(rptSetName);
    this.setNewReport(false);
    this.setSaved(true);
    this.undoRedoStack.clearAll();
    RunTimeReportInfo rti = DHTMLService.getInstance().openTaskManager.getRunTimeReportInfo(this.getSessionId());
    if(rti != null)
      rti.notifyChangeReportPatch(this.getRptSetId(), this.getReportSetName(), this.getCatalogName());
  }
  
  /**
   * Computed on the first call and cached; later calls return the cached value even with a
   * different service, until the String overload overwrites it.
   */
  public boolean hasBusinessView(DesignService ds){
    if(this.businessView == null)
      this.businessView = DataKit.hasBusinessLogic(ds, this.getRptSetId());
    
    return this.businessView.booleanValue();
  }
  
  /**
   * Always recomputes: true as soon as one data source has any business-logic view handle; no data
   * sources, or any exception, gives false. The result also replaces the cache used by the other
   * overload.
   */
  public boolean hasBusinessView(String rptSetId){
    businessView = Boolean.FALSE;
    CatalogAPI catalogAPI = null;
    try{
      catalogAPI = DHTMLService.getDesigner(rptSetId).getCatalogAPI();
      String[] dataSources = catalogAPI.getDataSources();
      int length = dataSources.length;
      if(length > 0 ){
        for(int i =0 ; i< length; i++){
          if(catalogAPI.getBLViewHandles(dataSources[i]).length > 0){
            businessView = Boolean.TRUE;
            break;
          }
        }
      }
    }catch(Exception e){
      if(JDLog.isError(2))
        JDLog.error(2, e);
      businessView = Boolean.FALSE;
    }
    
    return businessView.booleanValue();
  }
  
  public boolean getIsModified()
  {
    return isModified;
  }
  
  /**
   * Writes the same reportInfo dirty flag as setSaved, so whichever of the two runs last decides
   * it.
   */
  public void setIsModified(boolean isModified)
  {
    this.isModified = isModified;
    reportInfo.setIsDirtyReport(isModified);
  }

  public boolean isTaglib()
  {
    return taglib;
  }

  public void setTaglib(boolean taglib)
  {
    this.taglib = taglib;
  }

  protected void setPipeLineMode(boolean val){
    this.pipeLineMode = val;
  }
  
  public boolean isPipeLineMode(){
    return this.pipeLineMode;
  }
  
  public boolean isRsdFile(){
    return this.rsdFile;
  }
  public void setRsdFile(boolean val){
    this.rsdFile = val;
  }

  public DHTMLErrorListener getDErrorListener()
  {
    return errorListener;
  }
  
  public DHTMLErrorListener removeDErrorListener()
  {
    DHTMLErrorListener el = errorListener;
    errorListener = null;
    return el;
  }

  public void setDErrorListener(DHTMLErrorListener listener)
  {
    errorListener = listener;
  }

  /**
   * @return Returns the highPrecision.
   */
  public boolean isHighPrecision()
  {
    return highPrecision;
  }

  /**
   * @param highPrecision
   *          The highPrecision to set.
   */
  public void setHighPrecision(boolean highPrecision)
  {
    this.highPrecision = highPrecision;
  }

	public boolean isRsdViewMode() {
		return isRsdViewMode;
	}
  
	public void setRsdViewMode(boolean isRsdViewMode) {
		this.isRsdViewMode = isRsdViewMode;
	}

	public int getDefResolution() {
		return this.defResolution;
	}

	public void setDefResolution(int defResolution) {
		this.defResolution = defResolution;
	}
  
  public Color getGridColor(){
    return this.gridColor;
  }
	
  /**
   * Clearing every sheet's grid image path makes the sheets drop the image drawn for the old
   * color; setGridSize does the same.
   */
  public void setGridColor(Color color){
    this.gridColor = color;
    this.refreshGridImages();
  }
  
  public int getGridSize(){
    return this.gridSize;
  }
  
  public void setGridSize(int size){
    this.gridSize = size;
    this.refreshGridImages();
  }
  
  private void refreshGridImages(){
    Enumeration enumeration = dhtmlRptSheets.elements();
    while(enumeration.hasMoreElements())
    {
      DHTMLRptSheet rptSheet = (DHTMLRptSheet) enumeration.nextElement();
      rptSheet.setGridImagePath(null);
    }
  }
  
  public boolean isShowGrids(){
    return this.showGrids;
  }
  
  public void setShowGrids(boolean showGrids){
    this.showGrids = showGrids;
  }
  
  public boolean isSnapGrids(){
    return this.snapGrids;
  }
  
  public void setSnapGrids(boolean snapGrids){
    this.snapGrids = snapGrids;
  }

  public boolean isRefreshAll()
  {
    return refreshAll;
  }

  public void setRefreshAll(boolean refreshAll)
  {
    this.refreshAll = refreshAll;
  }

  public String getNlsLocaleStr() {
	return nlsLocaleStr;
  }

  public void setNlsLocaleStr(String nlsLocaleStr) {
	this.nlsLocaleStr = nlsLocaleStr;
  }
  
  /**
   * Only sheets added after this call see the change, since each sheet holds its own clone.
   */
  public void setUsedToolbar(String key, boolean b){
    if(b)
      usedToolbars.put(key, "true");
    else
      usedToolbars.remove(key);
  }

    public Hashtable getUsedToolbars(){
      return usedToolbars;
    }
    
    public void setUsedToolbars(Hashtable usedToolbars){
      this.usedToolbars = usedToolbars;
    }

  public String getRptSetParameterFile()
  {
    return rptSetParameterFile;
  }

  public void setRptSetParameterFile(String rptSetParameterFile)
  {
    this.rptSetParameterFile = rptSetParameterFile;
  }

  public boolean isSimpleView()
  {
    return simpleView;
  }

  public void setSimpleView(boolean simpleView)
  {
    this.simpleView = simpleView;
  }

  /**
   * Any pending task is cancelled first, so at most one id is kept. The preference holds seconds:
   * "60" gives 60000 ms. A missing or non-numeric value makes parseInt throw.
   */
  public void startCloseReportTask(String servletPath, String confFile)
  {
    cancelCloseReportTask();
    int timeout = Integer.parseInt(DToolkit.getPreferenceValue(confFile, "dhtml.close.report.task.timeout"));
    CloseReport cr = new CloseReport(timeout * 1000, servletPath, getRptSetId());
    this.closeReportTaskId = cr.getTaskId();
  }
  
  /**
   * Does nothing when no task is pending; otherwise cancels the worker with that id and forgets
   * the id.
   */
  public void cancelCloseReportTask()
  {
    if(closeReportTaskId == null)
      return;
    Worker w = Worker.getWorker(closeReportTaskId);
    w.cancel();
    closeReportTaskId = null;
  }
  
  public Vector getSimpleViewAndPageControlItems(int index)
  {
    if(simpleViewAndPageControlItems != null && simpleViewAndPageControlItems.size() > index)
      return (Vector)simpleViewAndPageControlItems.get(index);
    return null;
  }
  
  public List getSimpleViewAndPageControlItems()
  {
    return simpleViewAndPageControlItems;
  }
  
  public void setSimpleViewAndPageControlItems(List cItems)
  {
    simpleViewAndPageControlItems = cItems;
  }

  public boolean isVisibleMenu()
  {
    return visibleMenu;
  }

  public void setVisibleMenu(boolean visibleMenu)
  {
    this.visibleMenu = visibleMenu;
  }

  public String getMainRptSetId() {
    return mainRptSetId;
  }

  public void setMainRptSetId(String mainRptSetId) {
    this.mainRptSetId = mainRptSetId;
  }

  public String getMainRptSheetId() {
    return mainRptSheetId;
  }

  public void setMainRptSheetId(String mainRptSheetId) {
    this.mainRptSheetId = mainRptSheetId;
  }

  public boolean isOnDemandMode() {
    return onDemandMode;
  }

  public void setOnDemandMode(boolean onDemandMode) {
    this.onDemandMode = onDemandMode;
  }
  
  /**
   * True only when the version is below 8.2: major below 8, or major 8 with minor below 2.
   * Examples: 8.1 gives true, 8.2 gives false, 7.5 gives true.
   */
  public boolean isOldRptVersion(JetRptReportSet rptreportset){
    boolean retVal = false;
    if(rptreportset != null){
      retVal = rptreportset.major.get() < 8 || (rptreportset.major.get() == 8 && rptreportset.minor.get() < 2);
    }
    return retVal;
  }

  public boolean isAutoRefreshALLData() {
    return autoRefreshALLData;
  }

  public void setAutoRefreshALLData(boolean autoRefreshALLData) {
    this.autoRefreshALLData = autoRefreshALLData;
  }

  public int getAutoRefreshALLDataTime() {
    return autoRefreshALLDataTime;
  }

  public void setAutoRefreshALLDataTime(int autoRefreshALLDataTime) {
    this.autoRefreshALLDataTime = autoRefreshALLDataTime;
  }

  private boolean autoRefreshALLData = false;
  private int autoRefreshALLDataTime = 30;
  /**
   * Image paths keyed by parameter name.
   */
  Hashtable catalogImagePaths = new Hashtable(); 

  /**
   * @return Returns the linkRpt.
   */
  public boolean isLinkRpt() {
    return linkRpt;
  }
  /**
   * @param linkRpt The linkRpt to set.
   */
  public void setLinkRpt(boolean linkRpt) {
    // Needs reportInfo, because the flag is mirrored into it; setDetailRpt does the same.
    this.linkRpt = linkRpt;
    reportInfo.setIsLinkedReport(linkRpt);
  }
  /**
   * @return Returns the detailRpt.
   */
  public boolean isDetailRpt() {
    return detailRpt;
  }
  /**
   * @param detailRpt The detailRpt to set.
   */
  public void setDetailRpt(boolean detailRpt) {
    this.detailRpt = detailRpt;
    reportInfo.setIsDetailReport(detailRpt);
  }
  
  public RSDBurstingProviderImpl getRsdProvider() {
	  return rsdProvider;
  }

  public void setRsdProvider(RSDBurstingProviderImpl rsdProvider) {
	  this.rsdProvider = rsdProvider;
  }

public String getCatalogImagePath(String parameterName)
{
	return (String)catalogImagePaths.get(parameterName);
}

public void setCatalogImagePath(String parameterName, String imagePath)
{
	catalogImagePaths.put(parameterName, imagePath);
}

  DataContainerWizardInformation previousWizardInfomation;
public DataContainerWizardInformation getPreviousWizardInfomation()
{
	return previousWizardInfomation;
}

public void setPreviousWizardInfomation(
		DataContainerWizardInformation previousWizardInformation)
{
	this.previousWizardInfomation = previousWizardInformation;
}

	private Locale engineLocale;
	/**
	 * A null locale falls back to the JVM default locale at the time of the call.
	 */
	public void setEngineLocale(Locale nls) {
		if (nls == null) {
			engineLocale = Locale.getDefault();
		} else {
			engineLocale = nls;
		}
	}

	public Locale getEngineLocale() {
		return engineLocale;
	}
  
	public void clearParamEnv() {
		this.actionPE = null;
	}
	
	/**
	 * actionPE wins when set. Otherwise the report set's environment is fetched and started once,
	 * then reused. A null fetch result is not kept, so the next call tries again, and null is
	 * returned when neither environment exists.
	 */
	public ParameterInteractiveModeEnv getParamEnv() throws JRScheduleException{
		ParameterInteractiveModeEnv pe = actionPE;
		if(pe == null){
			if(rptSetPE == null){
				rptSetPE = DHTMLService.getInstance().ds.getParameterInteractiveModeEnv(rptSetId);
				if (JDLog.isTrace(4)){
					JDLog.trace(4, "rptSetPE = " + rptSetPE);
				}
				if(rptSetPE != null){
					if (JDLog.isTrace(4)){
						JDLog.trace(4, "rptSetPE startInteractiveMode Begin " + rptSetPE);
					}
					rptSetPE.startInteractiveMode();
					if (JDLog.isTrace(4)){
						JDLog.trace(4, "rptSetPE startInteractiveMode End");
					}
				}
			}
			pe = rptSetPE;
		}
		return pe;
	}

	/**
	 * Interactive mode is started before the URL values are replayed, since paramValueChanged acts
	 * on the running environment. A JRScheduleException is logged, but actionPE is still kept.
	 * Dropping rptSetPE means that after clearParamEnv, getParamEnv fetches and starts a fresh
	 * one.
	 */
	public void setActionPE(ParameterInteractiveModeEnv actionPE){
		this.actionPE = actionPE;
		try {
			if (JDLog.isTrace(4)){
				JDLog.trace(4, "actionPE startInteractiveMode Begin");
			}
			this.actionPE.startInteractiveMode();
			if (JDLog.isTrace(4)){
				JDLog.trace(4, "actionPE startInteractiveMode End");
			}
		    applyBackupUrlParams();
			if (JDLog.isTrace(4)){
				JDLog.trace(4, "setActionPE End");
			}
		} catch (JRScheduleException e) {
			JDLog.error(2, e);
		}
		this.rptSetPE = null;
	}

	/**
	 * Each interactive parameter with a URL value gets it: a String as a single value, anything
	 * else cast to String[]. URL keys that name no parameter are ignored. An exception is logged
	 * and skips the remaining parameters.
	 */
	private void applyBackupUrlParams(){
	      if(backupUrlParams != null && backupUrlParams.size() > 0){
	    	try {
				for(ParamDesc desc : actionPE.getInteractiveModeParameters(false)) {
					Object value = this.backupUrlParams.get(desc.getName());
					if(value != null) {
						if(value instanceof String)
							actionPE.paramValueChanged(desc.getName(), (String)value);
						else
							actionPE.paramValueChanged(desc.getName(), (String[])value);
					}
				}
			} catch (JRScheduleException e) {
				JDLog.error(2, e);
			} catch (InvalidParameterException e) {
				JDLog.error(2, e);
			}
	      }
	}
	
	  /**
	   * Names of actionPE parameters that the URL gave a value for; empty without actionPE or URL
	   * values.
	   */
	  List getURLInputParamNames(){
		  List names = new ArrayList();
		  if(actionPE != null && backupUrlParams != null && backupUrlParams.size() > 0){
			  try {
				  for(ParamDesc desc : actionPE.getInteractiveModeParameters(false)) {
					  Object value = this.backupUrlParams.get(desc.getName());
					  if(value != null)
						  names.add(desc.getName());
				  }
			  } catch (JRScheduleException e) {
				  JDLog.error(2, e);
			  }
		  }
		  return names;
	  }
	  
	  /**
	   * Clears and refills the parameters table with the non-API parameters of the current
	   * environment and returns their names in environment order. When no environment exists, or
	   * an error occurs, the table stays empty, so the per-name accessors find nothing.
	   */
	  List getHandledParamNames(){
		  List names = new ArrayList();
		  if(parameters == null)
			  parameters = new Hashtable();
		  if(parameters.size() > 0) 
			  parameters.clear();
		  try {
			  ParameterInteractiveModeEnv pe = getParamEnv();
			if(pe == null){
				return names;
			}
		    for(ParamDesc desc : pe.getInteractiveModeParameters(false)) {
			      if(!desc.isGetValueFromAPI()) {
			    	  names.add(desc.getName());
			    	  parameters.put(desc.getName(), desc);
			      }
			    }
		} catch (JRScheduleException e) {
			JDLog.error(2, e);
		}
		  return names;
	  }

	  public UserAgent getUserAgent(){
		  return this.userAgent;
	  }
	  
	  /**
	   * Order matters here. Each name setter resets its version, so versions are parsed after the
	   * names. "report_name" wins over "jrs.report", and "catalog_name" wins over "jrs.catalog".
	   * buildReportInfo runs last because it reads those names and versions.
	   */
	  public void initRptSet(Hashtable args, JetRptReportSet rptSet){
		  DHTMLRptSet d = this;  
		  
			d.setUserAgent((String)args.get("user-agent"));

			String rpt_set_name = (String) args.get("rpt_set_name");
			if(rpt_set_name != null)
				d.setRptSetFullPath(rpt_set_name);
			String reportName = (String) args.get("report_name");
			if(reportName == null)
				reportName = (String) args.get("jrs.report");
			if(reportName != null){
				d.setReportSetName(reportName);
				String reportVersion = (String) args.get("jrs.rpt_version");
				// A missing version or the text "null" becomes "-1" before parsing.
				d.rptVersion = APIUtil.parseInt((reportVersion == null || reportVersion.equals("null") ? "-1" : reportVersion), 1);
			}

			String catalog_name = (String) args.get("catalog_name");
			if(catalog_name == null)
				catalog_name = (String) args.get("jrs.catalog");
			if(catalog_name != null){
				d.setCatalogName(catalog_name);
				String catalogVersion = (String) args.get("jrs.cat_version");
				d.catVersion = APIUtil.parseInt((catalogVersion == null || catalogVersion.equals("null") ? "-1" : catalogVersion), 1);
			}
			
			String rptEncoding = (String)args.get("jrs.rpt_encoding");
			if(rptEncoding != null)
				d.encoding = rptEncoding;
			
			String enableNLS = (String)args.get("jrs.enable_nls");
			String country = (String)args.get("jrs.rpt_country");
			String language = (String)args.get("jrs.rpt_language");
			// Boolean.valueOf gives true only for "true" in any case, so any other text turns NLS
			// off.
			if(enableNLS != null)
				d.enableNLS = Boolean.valueOf(enableNLS).booleanValue();
			if(country != null)
				d.country = country;
			if(language != null)
				d.language = language;
			
			Properties urlParameters = (Properties) args.get("param_properties");
			if(urlParameters != null && urlParameters.size() > 0)
				d.backupUrlParams = new HashMap(urlParameters);

			Object paramPage = args.get("jrs.param_page");
			// "jrs.param_page" may be a String or a Boolean; a value of any other type leaves
			// needPopParamDlg unchanged.
			if(paramPage != null){
				if(paramPage instanceof String)
					d.needPopParamDlg = Boolean.valueOf((String)paramPage).booleanValue();
				else if(paramPage instanceof Boolean)
					d.needPopParamDlg = ((Boolean)paramPage).booleanValue();
			}
			
			d.NLSApplyParam = (NLSApplyParam)args.get("nls_apply_param");
			
			try {
				d.reportInfo = d.buildReportInfo();
			} catch (RptServerException e) {
    			// A RptServerException is rethrown as an unchecked WRException, so reportInfo then
    			// keeps its earlier value.
    			throw new WRException(262164, e, new String[] {});
			}
	  }
	  
	public void initDetailRptSet(DHTMLRptSet detailRptSet, JetRptReportSet rptReportSet) {
		detailRptSet.country = country;
		detailRptSet.language = language;
		detailRptSet.encoding = encoding;
		detailRptSet.enableNLS = enableNLS;
		detailRptSet.browserType = browserType;
		detailRptSet.setReportSetName(getReportSetName());
		detailRptSet.needPopParamDlg = needPopParamDlg;
		detailRptSet.engineLocale = engineLocale;
		detailRptSet.setOriginRptReportSet(rptReportSet);
	}
	  
  /**
   * Resolves the report and catalog resource definitions for the session user and attaches the
   * live report set and catalog when found. It then creates the report info and calls free on the
   * catalog held by its "catWrap". Finally it ties the info to this set's id and the session link
   * path, records the display name on pathNode, and stores the info in the field as well as
   * returning it.
   */
  public ReportInfoImpl buildReportInfo() throws RptServerException{
	  UserInfoImpl ui = (UserInfoImpl)((com.mirevo.web.vfs.Process)ServiceContext.getInstance().getVFS().getProc().getFile(this.getSessionId())).getAttribute("user");
      ResourceDef rdef = new ResourceDef(rptName, rptVersion, false);
      rdef = ResourceKit.updateResourceDef(ui, rdef);
      JetRptReportSet obj = getReportSet();
      if(obj != null) rdef.setAttachedObject(obj);
      ResourceDef catDef = ResourceKit.updateResourceDef(ui, new ResourceDef(catName, catVersion, false));
      JetUUniverse catalog = getCatalog();
      if(catalog != null) catDef.setAttachedObject(catalog);
      reportInfo = ResourceKit.createReportInfo(ui, rdef, catDef, true, false);
      CatalogWrapper catWrap = (CatalogWrapper)reportInfo.getAttachedObject("catWrap");
  	 if(catWrap != null) catWrap.catalog.free();
      reportInfo.setRptsetId(this.getRptSetId());
      reportInfo.setLinkPath(getLinkPath());
      pathNode.put("rptsetName", reportInfo.getDisplayName());
      return reportInfo;
  }

  /**
   * Requires reportInfo with an attached "rptWrap"; rebuilds its rptinfo1 from the wrapper's
   * report set and the report's resource definition.
   */
  public void updateReportInfo(){
    ResourceDef rdef = reportInfo.getReportsResourceDef();
    ReportsWrapper rptWrap = (ReportsWrapper)reportInfo.getAttachedObject("rptWrap");
    rptWrap.rptinfo1 = TemplateKit.getRptSetDirectInfo(rptWrap.rptset, rdef);
  }

  public ReportInfo getReportInfo(){
    return this.reportInfo;
  }
  
  /**
   * Looked up on each call, never cached.
   */
  public JetRptReportSet getReportSet(){
    return DHTMLService.getInstance().ds.getReportSetById(rptSetId);
  }
  /**
   * Uses the report set's current report id; gives null when no report set exists or the lookup
   * fails, the failure being logged.
   */
  public JetUUniverse getCatalog(){
    JetRptReportSet rptSet = this.getReportSet();
    DHTMLService ds = DHTMLService.getInstance();
    JetUUniverse catalog = null;
    try {
      if(rptSet != null)
        catalog = ds.ds.getUniverse(rptSetId, rptSet.getCurReportId(), "");
    } catch (JRScheduleException e) {
      Logger.logE(new WRException(327682,
      e, new String[] {}));
    }
    return catalog;
  }

/**
 * Walks back from this set's node, removing each earlier node until one with the target report set
 * id is found, and records reportId on it. Example: path [A, B, C, D] with this set at D and
 * target B removes C and marks B, leaving [A, B, D]. With no match, every earlier node is removed.
 * With this node absent, the index starts at -2 and nothing changes.
 */
public void buildRelations(String targetRptSetId, String reportId) {
	DHTMLService ds = DHTMLService.getInstance();
	List lPath = getLinkPath();
	int index = lPath.indexOf(pathNode);
	KVMapDef prePathNode;
		// walk back from this node, dropping nodes until the target report set is found
		index--;
		for(; index >= 0; index--){
			prePathNode = (KVMapDef)lPath.get(index);
			if(((String)prePathNode.get("rptsetid")).equals(targetRptSetId)){
				prePathNode.put("reportid", reportId);
				break;
			}
			lPath.remove(index);
		}
}

/**
 * The link path is one list shared by the whole session, stored on the "pagereport" directory.
 * Without that directory (or its process, once the process has ended) a new unshared list is
 * returned on each call, so changes to it are not kept.
 */
public List getLinkPath() {
	com.mirevo.web.vfs.Process pro = (com.mirevo.web.vfs.Process)ServiceContext.getInstance().getVFS().getProc().getFile(sessionId);
	HostDir processTemp = pro == null ? null : (HostDir)pro.getFile("pagereport");
	List lPath = null;
	if(processTemp != null){
		lPath = (List)processTemp.getAttribute("linkPath");
		if(lPath == null){
			lPath = new LinkedList();
			processTemp.setAttribute("linkPath", lPath);
		}
	}else
		lPath = new LinkedList();
	return lPath;
}

  public KVMapDef getPathNode() {
    return pathNode;
  }

}
