/*
 * Tracks one DHTML report run from request parameters through completion, keeping a 0/1/2 state
 * (stopped, in progress, completed), the open result or failure, and whether the run is shown in
 * the browser or kept as a background task. Each report set id gets a task-auditor task that is
 * submitted in addRptSetId, has its parameter refreshes reported by the notify methods and is
 * closed in removeRptSetId with the summed page count gathered by notifyRefreshPageNumber. start
 * runs the work on a RunReport thread; run opens the report and, for background runs, reports
 * progress to the on-demand report manager and detaches the report set from the session.
 * switchReportBackgroundRunStatus moves a run between the two modes, moving the error listener
 * between the session's report set and this object.
 */
package jet.web.dhtml;

import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JDLog;
import com.mirevo.web.modules.component.service.util.error.Description;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.util.ParametersUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import jet.JDException;
import jet.rptservice.design.ReportInformation;
import jet.server.api.RptServerException;
import jet.server.api.http.HttpUtil;
import jet.server.api.profiling.TaskAuditor;
import jet.server.jrserver.JROndemandReportManager;
import jet.server.jrserver.JRReportSheetInfo;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.listener.OpenReportStatusListener;
import jet.web.dhtml.pro.E;
import jet.web.dhtml.task.RunReport;

public class RunTimeReportInfo
{
  /**
   * Key names for the per-run info map; getDHTMLRunTimeReportInfo uses the literal strings rather
   * than these constants, with "report_name" in place of K_REPORT_NAME's value.
   */
  public static final String K_USER_NAME = "userName";
  public static final String K_RPTSETID = "rptSetId";
  public static final String K_REPORT_NAME = "reportName";
  public static final String K_FORMAT = "format";
  public static final String K_START_TIME = "startTime";
  public static final String K_FINISH_TIME = "finishTime";
  public static final String K_STATUS = "status";
  public static final String K_PARAMETERS = "parameters";

  public static final String K_IS_BACKGROUND = "isBackgroud";
  public static final String K_IS_STOPED = "isStoped";

  public static final String K_CURRENT_SESSION_ID = "currSessionId";

  public static final String K_OPEN_URI = "openUri";

  public static final String K_CATALOG = "catalog";

  public static final String K_CATALOG_VERSION = "catVersion";

  public static final String K_REPORT_VERSION = "rptVersion";

  /**
   * Same key the first constructor reads the open task id from.
   */
  public static final String K_OPEN_TASK_ID = "j$vm_pid";

  /**
   * Flattens the run into a string map; boolean flags become "true" or "false" through string
   * concatenation.
   */
  public DHTMLRunTimeReportInfo getDHTMLRunTimeReportInfo()
  {
    DHTMLRunTimeReportInfo info = new DHTMLRunTimeReportInfo();
    info.put("report_name", getReportName());
    info.put("isBackgroud", isBackground() + "");
    info.put("rptSetId", getRptSetId());
    info.put("startTime", getStartTime());
    info.put("finishTime", getFinishTime());
    info.put("status", getStatus());
    info.put("parameters", getParameters());
    info.put("isStoped", isStoped() + "");
    info.put("j$vm_pid", getOpenTaskId());
    return info;
  }

  public boolean isStoped() {
    return this.stopped;
  }

  /**
   * Open task id; when null, getOpenTaskId falls back to this object's hash code.
   */
  private String pid = null;
  /**
   * Request parameters of the run; openReport and reStart write extra entries into this same
   * table.
   */
  Hashtable params;
  /**
   * Parameters supplied through setDsRunParameter; on-demand registration, task-list updates and
   * afterInitDHTMLRptSet all do nothing until it is set.
   */
  Hashtable dsOpenParams;
  /**
   * Map returned by openReport; getOpenUri and getRptSheetName read "CheckCode" and "rptname" from
   * it.
   */
  Map openResult;
  Exception exception;
  int type = 0;

  public static final int TYPE_OPEN = 0;
  public static final int TYPE_LINK = 1;
  public static final int TYPE_GOTO = 2;
  public static final int TYPE_DETAIL = 3;
  private boolean background;
  /**
   * 0 stopped, 1 in progress, 2 completed, as mapped by getStatus.
   */
  private int reportState;
  String userName;
  Date startDate;
  Date finishDate;
  DHTMLService service;
  OpenReportStatusListener openReportStatusListener;
  private boolean stopped;
  boolean newReportFlag;
  /**
   * Every report set id that has an audit task; firstRptSetId is the one reported by getRptSetId.
   */
  Set rptSetIds;
  String firstRptSetId;
  /**
   * Report set id to task-auditor task id.
   */
  Map auditorIds;
  /**
   * Report set id to a map of component id to the highest page number seen.
   */
  Map maxFetchPageNumbers;
  RunReport thread;
  private DHTMLErrorListener errorListener;

  public int getType()
  {
    return this.type;
  }

  /**
   * Records the id, then submits and starts an audit task with the same timestamp. Type 2
   * (TYPE_GOTO) ids are only recorded and get no audit task, so the later notify and remove calls
   * find no task id for them and return early.
   */
  public void addRptSetId(int type, String rptSetId, String rptName, String catalog, long start_time, Map parameters)
  {
    TaskAuditor taskAuditor;
    if (rptSetId == null) {
      throw new NullPointerException();
    }
    E.L("addRptSetId:" + rptSetId);
    this.rptSetIds.add(rptSetId);
    if (type == 2) {
      return;
    }
    taskAuditor = this.service.getJRRptServer().getTaskAuditor();
    String taskId = taskAuditor.generateTaskID();
    this.auditorIds.put(rptSetId, taskId);
    // A null map becomes an empty Properties so ToValuesString always receives a map.
    if (parameters == null) {
      parameters = new Properties();
    }
    taskAuditor.taskSubmitted(taskId, 5, start_time, this.userName, ParametersUtil.ToValuesString(parameters));

    taskAuditor.taskStarted(taskId, start_time);
    if (rptName != null) {
      taskAuditor.setTaskReport(taskId, rptName);
    }
    if (catalog != null) {
      taskAuditor.setTaskCatalog(taskId, catalog);
    }

    setPID(this.pid);
  }

  /**
   * Closes the audit task: with the stored exception's message if the run failed, otherwise with
   * the total page count across components.
   */
  public void removeRptSetId(String rptSetId)
  {
    this.rptSetIds.remove(rptSetId);

    String taskId = (String)this.auditorIds.get(rptSetId);
    if (taskId == null) {
      return;
    }
    TaskAuditor taskAuditor = HttpUtil.getHttpRptServer().getTaskAuditor();
    if (this.exception != null) {
      taskAuditor.taskFailed(taskId, System.currentTimeMillis(), Description.getMessage(this.exception));
    } else
      taskAuditor.taskFinished(taskId, System.currentTimeMillis(), getTotalPageNumber(rptSetId));
  }

  /**
   * Iterates over the copy returned by getRptSetIds, because removeRptSetId removes from rptSetIds
   * while the loop runs.
   */
  public void notifyDelete()
  {
    List rptSetIds = getRptSetIds();
    for (int i = 0; i < rptSetIds.size(); ++i)
      removeRptSetId((String)rptSetIds.get(i));
  }

  /**
   * The total page count is passed to the auditor before clearPageNumbers resets it, so the figure
   * covers the pages fetched under the old parameters.
   */
  public void notifyChangeParametersStart(String rptSetId, Map parameters, long currentTimeMillis)
  {
    String taskId = (String)this.auditorIds.get(rptSetId);
    if (taskId == null) {
      return;
    }
    TaskAuditor taskAuditor = HttpUtil.getHttpRptServer().getTaskAuditor();
    taskAuditor.taskParametersChanged(taskId, currentTimeMillis, getTotalPageNumber(rptSetId), ParametersUtil.ToValuesString(parameters));

    taskAuditor.refreshParametersStarted(taskId, currentTimeMillis);

    clearPageNumbers(rptSetId);
  }

  public void notifyChangeParametersFinish(String rptSetId, long currentTimeMillis) {
    String taskId = (String)this.auditorIds.get(rptSetId);
    if (taskId == null) {
      return;
    }
    TaskAuditor taskAuditor = HttpUtil.getHttpRptServer().getTaskAuditor();
    taskAuditor.refreshParametersFinished(taskId, currentTimeMillis);
  }

  public void notifyChangeReportPatch(String rptSetId, String rptName, String catalog)
  {
    String taskId = (String)this.auditorIds.get(rptSetId);
    if (taskId == null) {
      return;
    }
    TaskAuditor taskAuditor = HttpUtil.getHttpRptServer().getTaskAuditor();
    taskAuditor.setTaskReport(taskId, rptName);
    taskAuditor.setTaskCatalog(taskId, catalog);
  }

  /**
   * Highest page recorded for one component, or 0 when no set or component entry exists.
   */
  private int getPageNumber(String rptSetId, String dcrId) {
    Map pageNumbers = (Map)this.maxFetchPageNumbers.get(rptSetId);
    if (pageNumbers == null) {
      return 0;
    }
    Integer maxPageNumber = (Integer)pageNumbers.get(dcrId);
    if (maxPageNumber == null) {
      return 0;
    }
    return maxPageNumber.intValue();
  }

  /**
   * Sums the per-component maxima; for components a=5 and b=2 the total is 7.
   */
  private int getTotalPageNumber(String rptSetId) {
    Map pageNumbers = (Map)this.maxFetchPageNumbers.get(rptSetId);
    if (pageNumbers == null) {
      return 0;
    }
    int totalPageNumber = 0;
    Set keys = pageNumbers.keySet();
    Iterator iterator = keys.iterator();
    while (iterator.hasNext()) {
      String key = (String)iterator.next();
      Integer maxPageNumber = (Integer)pageNumbers.get(key);
      if (maxPageNumber != null)
        totalPageNumber += maxPageNumber.intValue();
    }
    return totalPageNumber;
  }

  private void clearPageNumbers(String rptSetId)
  {
    Map pageNumbers = (Map)this.maxFetchPageNumbers.get(rptSetId);
    if (pageNumbers != null)
      pageNumbers.clear();
  }

  /**
   * Keeps the largest of the stored value, pageNo and fetchPage1 per component. With 3 stored,
   * pageNo 5 and fetchPage1 4, the stored value becomes 5.
   */
  public void notifyRefreshPageNumber(String rptSetId, String dcrId, int pageNo, int fetchPage1)
  {
    Map pageNumbers = (Map)this.maxFetchPageNumbers.get(rptSetId);
    if (pageNumbers == null) {
      pageNumbers = new Hashtable();
      this.maxFetchPageNumbers.put(rptSetId, pageNumbers);
    }
    Integer maxPageNumber = (Integer)pageNumbers.get(dcrId);
    int pn = maxPageNumber == null ? 0 : maxPageNumber;

    if (pageNo > pn)
      pn = pageNo;
    if (fetchPage1 > pn)
      pn = fetchPage1;
    pageNumbers.put(dcrId, pn);
  }

  /**
   * Builds a run from request parameters. The user name comes from "username" or else "user_name",
   * and the set id from "rpt_set_id" or else "rptsetid"; with no set id it throws
   * NullPointerException. Without a "startTime" Date, the audit start time is the current time.
   */
  RunTimeReportInfo(Hashtable param) {
    init();
    this.reportState = 0;
    this.params = param;
    this.background = false;
    this.service = DHTMLService.getInstance();
    PropertyMessageResourcesFactory psmf = WebActLogic.getMsgFactory(getSessionId(), 
      getRptSetId(), this.service);

    this.openReportStatusListener = new OpenReportStatusListener(psmf);
    this.stopped = false;
    this.newReportFlag = false;
    this.userName = ((String)param.get("username"));
    if (this.userName == null) {
      this.userName = ((String)param.get("user_name"));
    }
    String rptSetId = (String)param.get("rpt_set_id");
    if (rptSetId == null) {
      rptSetId = (String)this.params.get("rptsetid");
    }
    if (rptSetId == null) {
      throw new NullPointerException();
    }
    this.firstRptSetId = rptSetId;
    Date startTime1 = (Date)param.get("startTime");
    long start_time = startTime1 == null ? System.currentTimeMillis() : startTime1.getTime();
    String rptName = getReportName();
    Properties params = getParametersProperties();
    // Set before addRptSetId so the open task id is already known when the audit task is created.
    setPID((String)param.get("j$vm_pid"));
    addRptSetId(0, this.firstRptSetId, rptName, getCatalog(), start_time, params);
  }

  /**
   * Builds a run that is already completed (state 2) with no request parameters, so getReportName
   * returns "-" and no open-status listener exists.
   */
  RunTimeReportInfo(String userName, int type, String rptSetId, String rptName, String catalog, long start_time, Map parameters)
  {
    init();
    this.reportState = 2;
    this.background = false;
    this.service = DHTMLService.getInstance();
    this.stopped = false;
    this.newReportFlag = false;
    this.userName = userName;
    this.firstRptSetId = rptSetId;
    this.type = type;
    addRptSetId(0, rptSetId, rptName, catalog, start_time, parameters);
  }

  public OpenReportStatusListener getOpenReportStatusListener()
  {
    return this.openReportStatusListener;
  }

  /**
   * Resets result, error and tracking state; reStart relies on this to drop the previous run's
   * ids, audit mappings and page counts.
   */
  void init() {
    this.dsOpenParams = null;
    this.openResult = null;
    this.exception = null;
    this.reportState = 0;
    this.rptSetIds = null;
    this.firstRptSetId = null;
    this.rptSetIds = new HashSet();
    this.auditorIds = new Hashtable();
    this.maxFetchPageNumbers = new Hashtable();
  }

  /**
   * Reads "report_name", with the "rptName" entry consulted only once dsOpenParams has been set.
   */
  public String getReportName() {
    if (this.params == null) {
      return "-";
    }
    String report_name = (String)this.params.get("report_name");
    if ((report_name == null) && (this.dsOpenParams != null))
      report_name = (String)this.params.get("rptName");
    return report_name;
  }

  public String getFormat()
  {
    return "DHTML";
  }

  /**
   * Lazily takes the start Date from the "startTime" parameter when run has not yet set one;
   * returns an empty string when neither exists. The format uses a 12-hour clock with an AM/PM
   * marker.
   */
  public String getStartTime() {
    SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
    if (this.startDate == null) {
      if (this.params != null)
        this.startDate = ((Date)this.params.get("startTime"));
      if (this.startDate == null) {
        return "";
      }
    }
    return dateformat.format(this.startDate);
  }

  /**
   * "-- --" until completed; a completed run with no finish Date yields an empty string.
   */
  public String getFinishTime() {
    if (this.reportState == 2) {
      SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
      if (this.finishDate == null) {
        return "";
      }
      return dateformat.format(this.finishDate);
    }
    return "-- --";
  }

  public String getOpenTaskId()
  {
    if (this.pid == null) {
      return String.valueOf(hashCode());
    }
    return this.pid;
  }

  public void setPID(String jvmid)
  {
    this.pid = jvmid;
  }

  /**
   * Reopen link for the run. A completed run without error whose open result has CheckCode 0 also
   * gets the report name. A completed run with an error or no result falls through to the else
   * branch and gets an empty URI, while an in-progress run keeps the base link.
   */
  public String getOpenUri() {
    String uri = "/dhtmljsp/dhtml.jsp" + 
      "?rptsetid=" + URLEncoder.encode(getRptSetId());

    uri = uri + "&isreopen=true";
    uri = uri + "&j$vm_pid_background=" + getOpenTaskId();
    if ((this.reportState == 2) && (this.exception == null) && (this.openResult != null))
    {
      int i = Integer.parseInt(this.openResult.get("CheckCode").toString());
      if (i == 0)
        uri = uri + "&rptname=" + URLEncoder.encode((String)this.openResult.get("rptname"));
    }
    else if (this.reportState != 1) {
      // no reopen uri for stopped or failed reports
      uri = "";
    }
    return uri;
  }

  /**
   * May return null; the first constructor then relies on addRptSetId substituting empty
   * Properties.
   */
  public Properties getParametersProperties()
  {
    return (Properties)this.params.get("param_properties");
  }

  /**
   * Joins entries as "key=value " with a trailing space each; the order follows the Properties
   * enumeration and is not sorted.
   */
  public String getParameters() {
    String ret = "";
    Properties param = null;
    if (this.params != null) {
      param = (Properties)this.params.get("param_properties");
    }
    if (param != null) {
      Enumeration keys = param.keys();
      while (keys.hasMoreElements())
      {
        String key = (String)keys.nextElement();
        ret = ret + key + "=" + param.getProperty(key) + " ";
      }
    }
    return ret;
  }

  public String getStatus()
  {
    switch (this.reportState) {
    case 0:
      return "stopped";
    case 1:
      return "in progress";
    case 2:
      return "completed";
    }
    return "";
  }

  /**
   * Prefers the catalog from dsOpenParams and falls back to the request parameters.
   */
  public String getCatalog()
  {
    String catlog = null;
    if (this.dsOpenParams != null) {
      catlog = (String)this.dsOpenParams.get("jrs.catalog");
    }if (catlog == null) {
      catlog = (String)this.params.get("jrs.catalog");
    }
    return catlog;
  }

  /**
   * Reads dsOpenParams directly, so setDsRunParameter must have been called first; the same holds
   * for getReportVersionNum.
   */
  public String getCatalogVersionNum() {
    return (String)this.dsOpenParams.get("jrs.cat_version");
  }

  public String getReportVersionNum() {
    return (String)this.dsOpenParams.get("jrs.rpt_version");
  }

  public void start() {
    this.thread = new RunReport(this);
    this.thread.start();
  }

  /**
   * A live worker thread is stopped and all tracking state is reset before the report is reopened
   * under a new set id taken from the service's data source. The status listener is reset and the
   * stopped flag cleared so the new run starts clean.
   */
  public void reStart() {
    if (this.thread != null) {
      if (this.thread.isAlive()) {
        this.thread.stop();
      }
      init();
    }
    this.params.put("rpt_set_id", this.service.ds.getReportId());
    if (this.firstRptSetId == null) {
      this.firstRptSetId = (String)this.params.get("rpt_set_id");
    }
    this.params.remove("current_browser_time");
    getOpenReportStatusListener().reset();
    this.stopped = false;
    start();
  }

  /**
   * When a tag-set component id is present, or needGetByTagsetID is "true" (the session id then
   * serves as that id), it looks for a report set in the session with the same tag-set id. A match
   * is returned as sessionid, rptsetid and rptname without opening anything. Otherwise the status
   * listener and sort buffer size are added to the parameters and the service opens the report.
   */
  public Map openReport() throws RptServerException, JDException, IOException
  {
    Map ret = new Hashtable();
    String dhtml_taglib_component_id = (String)this.params.get("DHTML_Taglib_Component_ID");
    String needGetByTagSetID = (String)this.params.get("needGetByTagsetID");
    String sessionid = (String)this.params.get("sessionid");
    if (needGetByTagSetID != null) {
      if ((needGetByTagSetID.equals("true")) && 
        (dhtml_taglib_component_id == null)) {
        dhtml_taglib_component_id = sessionid;
      }
    }
    if ((dhtml_taglib_component_id != null) && (!dhtml_taglib_component_id.equals("")))
    {
      DHTMLSession dhtmlsession = this.service.getDHTMLSession(sessionid);

      if (dhtmlsession != null) {
        Hashtable rptsets = dhtmlsession.getDHTMLRptSets();
        if (rptsets != null) {
          Enumeration keys = rptsets.keys();
          while ((keys != null) && (keys.hasMoreElements())) {
            String rptsetid = (String)keys.nextElement();
            DHTMLRptSet rptset = dhtmlsession.getDHTMLRptSet(rptsetid);

            if ((rptset.getTagsetid() == null) || 
              (!dhtml_taglib_component_id.equals(rptset.getTagsetid())))
              continue;
            ret.put("sessionid", sessionid);
            ret.put("rptsetid", rptset.getRptSetId());
            ret.put("rptname", this.service.getCurReportId(rptset.getRptSetId()));
            return ret;
          }
        }
      }
    }
    this.params.put("schedule_listener", this.openReportStatusListener);

    this.params.put("sort_memory_size", "" + this.service.openTaskManager.engine_doSort_bufferSize);

    return this.service.openReport(this.params);
  }

  public String getSessionId() {
    return (String)this.params.get("sessionid");
  }

  /**
   * Marks the run in progress, opens the report and records any exception. For a background run it
   * updates the server task list and, if the session still exists, saves the error listener before
   * removing the report set. A background run that was stopped has its exception discarded and
   * sends no finish notice. Every path ends with state 2 and a finish date.
   */
  public void run() {
    if (isBackground()) {
      updateServerBackgroundTaskList("processing");
    }

    this.startDate = new Date();
    this.reportState = 1;
    String sessionId = getSessionId();
    String rptsetid = (String)this.params.get("rpt_set_id");
    DHTMLSession session = this.service.getDHTMLSession(sessionId);
    try {
      this.openResult = openReport();
    } catch (Exception e) {
      this.exception = e;
      if (isBackground()) {
        if (this.stopped)
        {
          this.exception = null;
        } else {
          this.reportState = 2;
          updateServerBackgroundTaskList("finish");
        }
      }
    }
    if (isBackground()) {
      if (!this.stopped) {
        this.reportState = 2;
        updateServerBackgroundTaskList("finish");
      }
      session = this.service.getDHTMLSession(sessionId);
      if (session != null)
      {
        transferErrorListener();
        session.removeRptSet(rptsetid);
      }
    }
    this.finishDate = new Date();
    this.reportState = 2;
  }

  /**
   * Only a finished run that opened without error has a sheet name.
   */
  public String getRptSheetName() {
    String rptname = null;

    if (runFinish()) {
      if ((this.exception == null) && (this.openResult != null))
      {
        rptname = (String)this.openResult.get("rptname");
      }
    }
    return rptname;
  }

  public DHTMLErrorListener getErrorListener() {
    return this.errorListener;
  }

  public void setErrorListener(DHTMLErrorListener l) {
    this.errorListener = l;
  }

  /**
   * Moves the error listener off the session's report set onto this object so it survives the
   * set's removal; afterInitDHTMLRptSet puts it back on a new set.
   */
  private void transferErrorListener() {
    DHTMLSession session = this.service.getDHTMLSession(getSessionId());
    DHTMLRptSet set = session.getDHTMLRptSet(getRptSetId());
    if (set != null)
      setErrorListener(set.removeDErrorListener());
  }

  /**
   * Throws when the requested mode equals the current one. While the run is still in progress,
   * only the flag (and, going to background, the on-demand registration) changes, and run finishes
   * the rest. A completed run moved to background is reported finished and leaves the session. A
   * completed run moved to foreground needs a session id that checkSession accepts with 1; its
   * report set is then rebuilt in that session.
   */
  public void switchReportBackgroundRunStatus(String sessionid, boolean reportBackground)
    throws Exception, JDException, IOException
  {
    DHTMLService service = DHTMLService.getInstance();
    if (isBackground() == reportBackground) {
      throw new Exception("switch Report Background Run Status error!");
    }

    if (reportBackground) {
      setBackground(reportBackground);
      registerOndemandReport();
      if (this.reportState == 1) {
        return;
      }
      if (this.reportState == 2) {
        updateServerBackgroundTaskList("finish");
        DHTMLSession session = service.getDHTMLSession(getSessionId());

        transferErrorListener();
        session.removeRptSet(getRptSetId());
      }
    }
    else if (!reportBackground) {
      setBackground(reportBackground);
      if (this.reportState == 1)
        return;
      if (this.reportState == 2) {
        if ((sessionid == null) || (service.checkSession(sessionid, this.userName) != 1)) {
          throw new Exception("to no background status , sessionId can not is null");
        }
        this.params.put("sessionid", sessionid);
        afterInitDHTMLRptSet(sessionid, getRptSetId());
      }
    }
  }

  /**
   * Returns null without touching the session when dsOpenParams was never set. Otherwise it
   * creates the set in the session, reattaches the saved error listener, initializes it from
   * dsOpenParams and the "locale" parameter, and adds the current report as a sheet.
   */
  public DHTMLRptSet afterInitDHTMLRptSet(String sessionId, String rptSetId)
    throws Exception
  {
    if (this.dsOpenParams == null) {
      return null;
    }
    DHTMLRptSet set = this.service.getDHTMLSession(sessionId).addDHTMLRptSet(rptSetId);
    set.setDErrorListener(getErrorListener());
    this.service.initRptSet(set, this.dsOpenParams);
    String rptname = this.service.getCurReportId(getRptSetId());
    Locale locale = (Locale)this.params.get("locale");
    this.service.initLocale(set, rptname, locale);
    set.addDHTMLRptSheet(rptname);
    return set;
  }

  public void setBackground(boolean isBackground) {
    this.background = isBackground;
  }

  public boolean isBackground() {
    return this.background;
  }

  public String getRptSetId()
  {
    return this.firstRptSetId;
  }

  /**
   * Returns a new Vector copy, empty when no ids exist, so callers may change rptSetIds while
   * iterating it.
   */
  public List getRptSetIds()
  {
    List ret = new Vector();
    if (this.rptSetIds == null) {
      return ret;
    }
    if (this.rptSetIds.size() > 0) {
      E.L("getRptSetIds:" + this.rptSetIds.toString());
      Iterator iter = this.rptSetIds.iterator();
      while (iter.hasNext())
      {
        E.L("rptSetIds's id:" + iter.next());
      }
      ret.addAll(this.rptSetIds);
    }
    return ret;
  }

  /**
   * Registers the background run with the on-demand report manager. Report parameters are copied
   * with a "jrs.param$" prefix, and the manager's id for the user and open task is used, falling
   * back to the open task id when empty. Any exception, such as an unparsable version number, is
   * only logged.
   */
  private void registerOndemandReport()
  {
    try {
      JROndemandReportManager reportMgr = (JROndemandReportManager)
        HttpUtil.getHttpRptServer().getOndemandReportManager();
      if (this.dsOpenParams == null) {
        return;
      }
      String userName = (String)this.dsOpenParams.get("user_name");
      String id = (String)this.dsOpenParams.get("user_id");
      String catalogName = (String)this.dsOpenParams.get("jrs.catalog"); String str1 = "";
      int catVersion = Integer.parseInt((String)this.dsOpenParams.get(DHTMLConstant.CATALOG_VER_NUM));

      String openTaskId = getOpenTaskId();
      String rptName = (String)this.params.get("report_name");
      int rptVersion = Integer.parseInt((String)this.dsOpenParams.get(DHTMLConstant.REPORT_VER_NUM));
      String key = null; Object obj = null;
      Properties props = (Properties)this.dsOpenParams.get("param_properties");
      Properties option = new Properties();
      String dcrName;
      if (props != null) {
        Enumeration keys = props.keys();
        while (keys.hasMoreElements()) {
          key = (String)keys.nextElement();
          obj = props.get(key);
          option.put("jrs.param$" + key, obj);
        }
      }
      String uuid = reportMgr.getOndemandID(userName, openTaskId);
      if ((uuid == null) || (uuid.equals("")))
        uuid = openTaskId;
      Vector rptDisplayNames = (Vector)this.dsOpenParams.get("rpt_name");
      StringBuffer rptSheetNames = new StringBuffer();
      // Without a report set name, only the first sheet is named, by its last path segment after
      // File.separator. Otherwise each sheet's display name is looked up and followed by a
      // newline.
      if (rptDisplayNames != null) {
        String rptSetName = (String)this.params.get("rpt_set_name");

        if (rptSetName == null) {
          if ((rptDisplayNames != null) && (rptDisplayNames.size() > 0)) {
            dcrName = (String)rptDisplayNames.get(0);
            rptSheetNames.append(dcrName.substring(dcrName.lastIndexOf(File.separator) + 1));
          }
        } else {
          ResourceStore rs = ResourceKit.getResourceStoreByUser(id);
          Hashtable rptSetInfos = DHTMLService.getInstance().
            ds.getReportSheetInfo(rptSetName, 
            rs.getMemoryStore());
          for (int i = 0; i < rptDisplayNames.size(); i++) {
            ReportInformation reportInfo = (ReportInformation)rptSetInfos.get((String)rptDisplayNames.get(i));
            rptSheetNames.append(reportInfo.getRptDisplayName()).append("\n");
          }
        }
      }
      reportMgr.registerOndemandReport(uuid, userName, catalogName == null ? str1 : catalogName, catVersion, 
        rptName, new JRReportSheetInfo(rptName, rptSheetNames.toString(), null), 
        rptVersion, option, null, true, openTaskId, null, 8);
    }
    catch (Exception e) {
      if (JDLog.isError(2))
        JDLog.error(2, e);
    }
  }

  /**
   * "finish" marks the on-demand task completed; any other action string is passed to the manager
   * as the new status. The manager id is resolved as in registerOndemandReport, and failures are
   * only logged.
   */
  public void updateServerBackgroundTaskList(String action)
  {
    try
    {
      JROndemandReportManager reportMgr = (JROndemandReportManager)
        HttpUtil.getHttpRptServer().getOndemandReportManager();
      if (this.dsOpenParams == null) {
        return;
      }
      String openTaskId = getOpenTaskId();
      String userName = (String)this.dsOpenParams.get("user_name");
      String uuid = reportMgr.getOndemandID(userName, openTaskId);
      if ((uuid == null) || (uuid.equals("")))
        uuid = openTaskId;
      if (action.equals("finish"))
        reportMgr.notifyOndemandCompleted(uuid);
      else
        reportMgr.changeStatus(uuid, action);
    }
    catch (Exception e) {
      if (JDLog.isError(2))
        JDLog.error(2, e);
    }
  }

  public void setDsRunParameter(Hashtable dsOpenParams) {
    this.dsOpenParams = dsOpenParams;
  }

  public Hashtable getRunRptParameter() {
    return this.params;
  }

  public boolean runFinish() {
    return this.reportState == 2;
  }

  public void setBeStopped()
  {
    this.stopped = true;
  }

  /**
   * Marks the run completed now without running it.
   */
  public void setIsNewReportFinishFlag()
  {
    this.newReportFlag = true;
    this.reportState = 2;
    this.finishDate = new Date();
  }
}
