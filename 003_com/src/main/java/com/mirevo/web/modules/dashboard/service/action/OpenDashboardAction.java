/*
 * Opens a dashboard for a requested resource and registers it under a fresh unique id in the app's
 * virtual file tree. The resource definition comes from the request as JSON or an object, may be
 * merged with a session extension, and is checked for existence and read permission. The dashboard
 * is then built according to the resource type, and customized data sources and parameters are
 * applied to its matching gadgets. Once past the expiry check, the finally block creates or reuses
 * the per-id directory and stores either the built dashboard or an error-bearing one, so the
 * caller gets a "dsbid" even on failure. Helpers turn a report path into a URL for a URL gadget,
 * either by appending flags to an existing viewer URL or by building a query from catalog,
 * parameters and data sources.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.CustomizedDSDef;
import com.mirevo.web.beans.CustomizedParamsDef;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.util.error.Description;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DesignerAPI;
import com.mirevo.web.modules.dashboard.DshResFileFilter;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.Module;
import com.mirevo.web.modules.dashboard.service.util.DashboardProvider;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.util.ParametersUtil;
import com.mirevo.web.util.Counter;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.ParameterUtil;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.UrlParser;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.JException;
import jet.ReportEnv;
import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.profiling.TaskAuditor;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrserver.JRRptServer;

public class OpenDashboardAction extends AbstractAction {
    @Override
    protected ActionResultImpl _doAction(ActionParameter request) {
        JRRptServer jrRptServer = ctx.getJRRptServer();
        TaskAuditor taskAuditor = jrRptServer.getTaskAuditor();
        // The task id and the start time below are fixed before any work, so that submission and
        // start are recorded with the same timestamp.
        String taskId = taskAuditor.generateTaskID();
        long l = System.currentTimeMillis();
        String userId = E.getUserInfo().getUserID();
        String reportPath = null;
        // The app's directory: each opened dashboard becomes a child of it named by the id
        // generated below.
        VFile file = proc.getFile(E.getAppID());
        WRException exception = null;
        Object obj = null;
        ResourceDef resourceDef_ = null;
        Dashboard dashboard = null;

        String eMsg = ReportEnv.checkExpired();
        // Returning here happens before any directory is created, so the result carries an error
        // and no dashboard id.
        if (eMsg != null)
            return new ActionResultImpl(new WRException(262164, new JException(eMsg)));

        // This id names the child directory and the temp folder, and it is returned to the caller
        // as "dsbid".
        String id = Tools.getUniqueID().toString();
        int type = -1;
        // Nothing is added to this table here, so the auditor receives the string form of an empty
        // table.
        Hashtable values = new Hashtable();
        try {
            // The parameter may be a JSONObject, a JSON string or a ResourceDef; any other type
            // fails the cast below and is reported through the catch-all.
            Object obj1 = request.getRequestParameter("jrd_dsbres");
            if (obj1 == null)
                throw new WRException(524293, "jrd_dsbresis null.");

            try {
                if (obj1 instanceof JSONObject)
                    resourceDef_ = ResourceDef.parse((JSONObject)obj1);
                else if (obj1 instanceof String)
                    resourceDef_ = ResourceDef.parse((String)obj1);
                else
                    resourceDef_ = (ResourceDef)obj1;
            } catch (JSONException e) {
                // JSON errors get their own code rather than the generic one used by the
                // catch-all.
                throw new WRException(196610, e);
            }
            Object obj2 = request.getRequestParameter("session_ext");
            if (obj2 != null) {
                // The merge happens before the path is resolved, so values from the session
                // extension affect the lookup below.
                resourceDef_ = ParameterUtil.mergeResourceExt((ResourceExt)obj2, resourceDef_);
            }
            if (!(obj1 instanceof ResourceDef)) {
                // a definition given as JSON is always resolved through the resource manager
                resourceDef_.setIsRealPath(false);
                resourceDef_.setRealPath(null);
            }
            // For viewer URLs this is the report the URL points at, not the URL itself; it is
            // stored as the "rptPath" dependent.
            String path = getResourcePath(resourceDef_);
            resourceDef_.addDependent("rptPath", path);
            type = resourceDef_.getType();
            // These defaults (11 has bit 8 set) let requests that skip the resource-manager lookup
            // pass both checks below.
            boolean isExisted = true;
            int permission = 11;
            // Monitor dashboards are looked up by file name only, under "profiling/report" in the
            // server home, and their path is replaced with that absolute file.
            if (ResourceTypes.MONITORDSH.intType() == type) {
                File reportFolder = new File(jrRptServer.getHomePath(), "profiling/report");
                File resource1 = new File(reportFolder, FileUtil.getFileName(resourceDef_.getPath()));
                isExisted = resource1.exists();
                resourceDef_.setPath(resource1.getAbsolutePath());
                resourceDef_.setIsRealPath(true);
            } else if ((ResourceTypes.VAURLDASHBD.intType() != type) || ((path != null) && (!path.isEmpty()))) {
                // Definitions already flagged as real paths skip the lookup and keep permission
                // 11.
                if (!resourceDef_.isRealPath()) {
                    ExResourceManager resMgr = ResourceKit.getResourceManager();
                    isExisted = resMgr.isNodeExist(path, E.getUserInfo().getUserID());
                    if (isExisted)
                        permission = ResourceKit.getPermission(E.getUserInfo(), path, false, new ExResourceManager[]{resMgr});
                }
            }
            if (!isExisted) {
                throw new WRException(262168, path);
            }
            // Bit 8 of the permission must be set to open the resource.
            if ((permission & 8) != 8) {
                throw new WRException(262167, path);
            }
            DashboardProvider dashboardProvider = DashboardProvider.getInstance();
            // Only case 41 and the default branch set reportPath, so only those opens are recorded
            // by the task auditor further down.
            switch (type) {
                case 80: {
                    dashboard = createNewDashboard(resourceDef_);
                    // With no path, the display name is the localized "dsh_new_menu_new_analysis"
                    // label followed by the next counter value, e.g. the third such open in this
                    // app gets suffix 3.
                    if ((path == null) || (path.isEmpty())) {
                        // The counter is created on first use and kept on the app directory, so
                        // numbering is shared by all dashboards of that app.
                        Counter counter = (Counter)file.getAttribute("vaCounter");
                        if (counter == null) {
                            counter = new Counter();
                            file.setAttribute("vaCounter", counter);
                        }
                        String defaultName = ctx.getNLSProvider(locale).getNLSValue("dsh_new_menu_new_analysis");
                        resourceDef_.setDisplayName(defaultName + " " + counter.addRef().toString());
                        dashboard.getGadget("body", "urlgadget").getModule().addParameter("rptType", "va");
                    }
                    break;
                }
                case 47: {
                    dashboard = createNewDashboard(resourceDef_);
                    break;
                }
                case 46: {
                    dashboard = createNewDashboard(resourceDef_);
                    break;
                }
                case 45: {
                    dashboard = createNewDashboard(resourceDef_);
                    break;
                }
                case 44: {
                    dashboard = createNewDashboard(resourceDef_);
                    break;
                }
                case 43: {
                    // Same loading as the default branch, but reportPath stays null, so this open
                    // is not audited.
                    dashboard = dashboardProvider.getDashboard(id, E.getUserInfo(), resourceDef_);
                    break;
                }
                case 42: {
                    dashboard = dashboardProvider.getUrlDashboard(E.getUserInfo());
                    Module module = dashboard.getGadget("body", "urlgadget").getModule();
                    // The raw path is used as src here, without the flags that createNewDashboard
                    // appends.
                    module.addParameter("src", resourceDef_.getPath());
                    String rType = getReportType(getResourcePath(resourceDef_));
                    if (rType != null) {
                        module.addParameter("rptType", rType);
                    }
                    break;
                }
                case 41: {
                    dashboard = DesignerAPI.createDashboard();
                    reportPath = "";
                    break;
                }
                default: {
                    dashboard = dashboardProvider.getDashboard(id, E.getUserInfo(), resourceDef_);
                    reportPath = resourceDef_.getPath();
                    break;
                }
            }

            resourceDef_.setPermission(permission);
            // These types are named after their display name; the others are named after their
            // path without suffix.
            if ((type == ResourceTypes.URLDASHBD.intType()) || (type == 46)
                    || (type == 47) || (type == ResourceTypes.VAURLDASHBD.intType())) {
                dashboard.setName(FileUtil.getFileName(resourceDef_.getDisplayName()));
            } else {
                dashboard.setName(FileUtil.getFileNameWithoutSuffix(resourceDef_.getPath()));
            }
            dashboard.setActive(true);
            // This runs after the dashboard is built, because it writes into the configs of its
            // gadgets.
            applyDataConfig(resourceDef_, dashboard);
        } catch (Throwable throwable) {
            // Any throwable ends up as a WRException that is logged, not thrown; the finally block
            // turns it into an error dashboard.
            exception = throwable instanceof WRException ? (WRException)throwable : new WRException(
                    16711681, throwable);
            Logger.logE(exception);
        } finally {
            // The count of existing children is taken before this dashboard's directory is added,
            // so the first dashboard gets order 0.
            int order = file.listFiles(null).size();
            VFile dir = file.getFile(id);
            if (dir == null) {
                dir = new MemvDir(file, id);
                // Each dashboard gets a host folder named by its id under the app temp directory,
                // mounted as the child "temp".
                File home = new File(E.getAppTemp(), id);
                if (!home.exists()) {
                    home.mkdirs();
                }
                new HostDir(dir, "temp", home, true);
            }
            dir.setAttribute("__order__", order);
            if (exception == null) {
                // The listener is stored only on success.
                dir.setAttribute("jrd_dsh_listener", request.getRequestParameter("jrd_dsh_listener"));
                if (reportPath != null) {
                    dir.setAttribute("auditorTaskID", taskId);
                    // Submission and start share the timestamp taken when the action began; the
                    // report is set afterwards on the same task id.
                    taskAuditor.taskSubmitted(taskId, 7, l, userId, ParametersUtil.ToValuesString(values));
                    taskAuditor.taskStarted(taskId, l);
                    taskAuditor.setTaskReport(taskId, reportPath);
                }
                String dTempPath = ResourceKit.getDTempPath(E.getPID(), id);
                // Only types outside this list are backed by stored resource files; for them the
                // resource's folder is copied into a per-id temp path, filtered by
                // DshResFileFilter.
                if ((type != ResourceTypes.NEWDASHBD.intType()) && (type != ResourceTypes.URLDASHBD.intType())
                        && (type != 44)
                        && (type != 45) && (type != 46) && (type != 47)
                        && (type != ResourceTypes.VAURLDASHBD.intType())) {
                    try {
                        FileUtil.copyPath(FileUtil.getFilePath(resourceDef_.getRealPath()), dTempPath, new DshResFileFilter());
                    } catch (IOException ioException) {
                        // A copy failure marks the audited task as failed and attaches the error
                        // to the dashboard, but the open still returns its id.
                        if (reportPath != null) {
                            taskAuditor.taskFailed(taskId, System.currentTimeMillis(), Description.getMessage(ioException));
                        }
                        dashboard.setException(new WRException(65537, ioException));
                    }
                }
            } else {
                // On failure any partly built dashboard is replaced, so the client reads the error
                // through the same id.
                dashboard = new Dashboard(exception);
            }
            dashboard.setId(id);
            // resourceDef_ is still null here when the request parameter was missing or could not
            // be parsed.
            dashboard.setResourceDef(resourceDef_);
            dir.setAttribute("dsbObject", dashboard);
        }
        // The result carries only the id; errors travel inside the stored dashboard.
        KVMapDef def = new KVMapDef();
        def.put("dsbid", id);
        return new ActionResultImpl(def);
    }

    /**
     * For each customized data source, its data source string is written under "jrd_datasources"
     * into every gadget in its scope; a gadget covered by several entries keeps the last one.
     * Parameter inputs are then written into the configs of the gadgets in their scopes in the
     * same way.
     */
    private void applyDataConfig(ResourceDef def, Dashboard dashboard) {
        List uds = def.getUds();
        if (uds != null && uds.size() > 0) {
            for (Object ud: uds) {
                CustomizedDSDef dSDef = (CustomizedDSDef) ud;
                List gadgets = findGadgets(dSDef.getScope(), dashboard);
                for (Object gadget: gadgets) {
                    Gadget gadget1 = (Gadget) gadget;
                    gadget1.getConfig().put("jrd_datasources", dSDef.getUdsStr());
                }
            }
        }

        List params = def.getParams();
        if (params != null && params.size() > 0){
            for (Object param : params) {
                CustomizedParamsDef paramsDef = (CustomizedParamsDef) param;

                List gadgets = findGadgets(paramsDef.getScope(), dashboard);
                List inputs = paramsDef.getInputs();
                for (Object gadget1 : gadgets) {
                    Gadget gadget2 = (Gadget) gadget1;

                    for (Object input : inputs) {
                        Pair pair = (Pair) input;
                        String r = pair.R;
                        // values that parse as a JSON array are stored as arrays, others as plain strings
                        try {
                            // For example, "[1,2]" is stored as a JSONArray and "abc" as a string.
                            JSONArray array = new JSONArray(r);
                            gadget2.getConfig().put(pair.L, array);
                        } catch (JSONException e) {
                            gadget2.getConfig().put(pair.L, pair.R);
                        }

                    }
                }
            }
        }
    }

    /**
     * Only resource gadgets qualify. A null scope matches all of them; otherwise a gadget matches
     * when the scope lists either its report path or its gadget id, so an empty scope matches
     * none.
     */
    private List findGadgets(List scope, Dashboard dashboard) {
        List gadgets = new ArrayList();
        List<Gadget> allGadgets = dashboard.getAllGadgets();
        for (Object allGadget : allGadgets) {
            Gadget gadget = (Gadget) allGadget;
            if (gadget.isResGadget()) {
                String reportPath = gadget.getLCRes().getPath();
                String gadgetId = gadget.getId();
                if (scope == null || scope.contains(reportPath) || scope.contains(gadgetId)) {
                    gadgets.add(gadget);
                }
            }
        }

        return gadgets;
    }

    /**
     * Looks up the catalog of the given report and maps the three lookup failures to distinct
     * WRException codes.
     */
    private ResourceDef getMonitorCatResource(ResourceDef resourceDef) {
        ResourceDef catDef;
        try {
            catDef = ResourceKit.getCatResourceOfReport(E.getUserInfo(), resourceDef);
        } catch (NoPrivilegeException e) {
            throw new WRException(262150, e);
        } catch (RptServerException ex) {
            throw new WRException(262164, ex);
        } catch (UnknownResource ur) {
            throw new WRException(262151, ur);
        }
        return catDef;
    }

    /**
     * Builds a URL dashboard whose "urlgadget" points at the resource. If the path is not already
     * a viewer URL, a "jrs.try_vw" query is built from the report, its catalog, the
     * parameter-dialog flag and the customized parameters and data sources. A viewer URL only gets
     * the flags appended, and the display name is then taken from the report it names.
     */
    private Dashboard createNewDashboard(ResourceDef resourceDef) throws WRException {
        Dashboard dashboard = null;
        DashboardProvider dashboardProvider = DashboardProvider.getInstance();
        try {
            dashboard = dashboardProvider.getUrlDashboard(E.getUserInfo());

            Gadget gadget = dashboard.getGadget("body", "urlgadget");
            String src = resourceDef.getPath();
            boolean cancelParDlg = resourceDef.isPopParamDlg();
            ResourceDef catResDef = null;
            StringBuilder sb = new StringBuilder(src);
            String temp = null;
            if ((-1 == src.indexOf("tryView.jsp")) && (-1 == src.indexOf("runReport.jsp"))
                    && (-1 == src.indexOf("dhtml.jsp")) && (-1 == src.indexOf("run.jsp"))) {
                Map value = new HashMap();
                // The catalog lookup can throw a WRException, which is logged and rethrown below.
                catResDef = getMonitorCatResource(resourceDef);
                value.put("jrs.cmd", "jrs.try_vw");
                value.put("jrs.result_type", "8");
                value.put("jrs.report", src);
                value.put("jrs.catalog", catResDef.getPath());
                // The flag value is taken directly from isPopParamDlg.
                value.put("paramPageDisabled", Boolean.toString(cancelParDlg));
                value.put("indashboard", "true");
                putParamsIntoMap(resourceDef, value);
                putDataSourceIntoMap(resourceDef, value);
                temp = StringUtil.buildQueryStr(value);
            } else {
                // The "?" is added before an "&", so "a/run.jsp" becomes
                // "a/run.jsp?&paramPageDisabled=false&indashboard=true".
                if (src.indexOf('?') == -1)
                    sb.append("?");
                sb.append("&paramPageDisabled=").append(Boolean.toString(cancelParDlg))
                        .append("&indashboard=true");
                temp = sb.toString();
                setDisplayNameFromPath(resourceDef);
            }

            Module module = gadget.getModule();
            module.addParameter("src", temp);
            String rType = getReportType(getResourcePath(resourceDef));
            if (rType != null) {
                module.addParameter("rptType", rType);
            }
        } catch (WRException ex) {
            Logger.logE(ex);
            throw ex;
        }
        return dashboard;
    }

    /**
     * Returns a null or empty path unchanged. A tryView.jsp, runReport.jsp or dhtml.jsp URL yields
     * its "jrs.report" parameter, e.g. "v/tryView.jsp?jrs.report=/a/b.cls" gives "/a/b.cls". A
     * run.jsp URL yields the full path of the definition in "jrd_report", or else of the first
     * resource in "jrd_resext", or null when neither is present. Any other path is returned as is.
     */
    private String getResourcePath(ResourceDef resourceDef) {
        String reportPath = resourceDef.getPath();
        String regenerateflag = null;
        String paramPageDisabled = null;
        ResourceDef treeresDef = null;
        if ((reportPath == null) || (reportPath.isEmpty())) {
            return reportPath;
        } else if ((-1 != reportPath.indexOf("tryView.jsp")) || (-1 != reportPath.indexOf("runReport.jsp")) || (-1 != reportPath.indexOf("dhtml.jsp"))) {
            reportPath = new UrlParser(reportPath).getParameter("jrs.report");
        } else if (-1 != reportPath.indexOf("run.jsp")) {
            UrlParser pathUrl = new UrlParser(reportPath);

            String reportStrDef = pathUrl.getParameter("jrd_report");
            if ((reportStrDef != null) && (!reportStrDef.isEmpty())) {
                treeresDef = ResourceDef.parse(reportStrDef);
            } else {
                reportStrDef = pathUrl.getParameter("jrd_resext");
                if ((reportStrDef != null) && (!reportStrDef.isEmpty())) {
                    ResourceExt res = ResourceExt.parse(reportStrDef);

                    List resources = res.getResources();
                    if (resources.size() > 0) {
                        treeresDef = (ResourceDef)resources.get(0);
                    }
                }
            }
            if (treeresDef != null)
                reportPath = treeresDef.getFullPath();
            else
                reportPath = null;
        } else {
            reportPath = resourceDef.getPath();
        }
        return reportPath;
    }

    /**
     * The first matching check wins, so an XML report is "xmlreport" even if it is also a report.
     * A null PathInfo or a server error gives null, and callers then add no "rptType".
     */
    private String getReportType(String reportPath) {
        ExResourceManager manager = ResourceKit.getResourceManager();
        String reportType = null;
        try {
            PathInfo res = manager.getPathInfo(E.getUserInfo().getUserID(), reportPath);
            if (res != null)
                if (res.isXmlReport())
                    reportType = "xmlreport";
                else if (res.isRptReport())
                    reportType = "rptreport";
                else if (res.isSelfContainReport())
                    reportType = "clxreport";
                else if (res.isReport()) {
                    if (res.isStudioReport())
                        reportType = "webreport";
                    else if (res.isJDashboard())
                        reportType = "dashboard";
                    else if (res.isLC())
                        reportType = "lc";
                    else if (res.isVA()) {
                        reportType = "va";
                    } else {
                        reportType = "pagereport";
                    }
                }
        } catch (RptServerException ex) {
        }
        return reportType;
    }

    /**
     * Uses the report a viewer URL points at, not the URL, as the source of the display name.
     */
    private void setDisplayNameFromPath(ResourceDef resourceDef) {
        String name = getResourcePath(resourceDef);
        resourceDef.setDisplayName(FileUtil.getFileNameWithoutSuffix(name));
    }

    /**
     * Each input pair becomes "jrs.param$<name>" mapped to its value; a later duplicate name
     * overwrites an earlier one.
     */
    private void putParamsIntoMap(ResourceDef catDef, Map value) {
        List params = catDef.getParams();
        if (params != null) {
            for (Object param : params) {
                CustomizedParamsDef paramsDef = (CustomizedParamsDef) param;
                List inputs = paramsDef.getInputs();
                if (inputs != null) {
                    for (Object input : inputs) {
                        Pair pair = (Pair) input;
                        value.put("jrs.param$" + pair.L, pair.R);
                    }
                }
            }
        }
    }

    /**
     * Type 0 sources without a name fill the default database keys directly, so a later such
     * source overwrites an earlier one. Named type 0 sources and type 1 sources become one
     * "jrs.ds_prop<name>" entry whose value is a whole query string encoded once, so its inner "&"
     * and "=" are escaped. Sources of other types are ignored.
     */
    private void putDataSourceIntoMap(ResourceDef catDef, Map value) {
        List uds = catDef.getUds();
        if (uds != null) {
            for (Object ud : uds) {
                CustomizedDSDef dsDef = (CustomizedDSDef) ud;
                List udsList = dsDef.getUds();
                if (udsList != null) {
                    for (Object aUdsList : udsList) {
                        DataSourceDef dSDef = (DataSourceDef) aUdsList;
                        if (dSDef.getType() == 0) {
                            if ((dSDef.getDataSourceName() == null) || (dSDef.getDataSourceName().trim().length() == 0)) {
                                value.put("jrs.use_def_db_user", Boolean.toString(true));
                                value.put("jrs.db_user", dSDef.getUid());
                                value.put("jrs.db_pswd", dSDef.getPwd());
                                value.put("jrs.jdbc_url", dSDef.getUrl());
                                value.put("jrs.jdbc_driver", dSDef.getDriver());
                            } else {
                                String key = "jrs.ds_prop" + dSDef.getDataSourceName();
                                String str = "jrs._ds_url=" + dSDef.getUrl() +
                                        "&jrs._ds_driver=" + dSDef.getDriver() +
                                        "&jrs.ds_user=" + dSDef.getUid() +
                                        "&jrs.ds_pswd=" + dSDef.getPwd() +
                                        "&jrs.use_def_ds_pswd=false";
                                String value2;
                                try {
                                    // The charset comes from the "jreport.url.encoding" system
                                    // property, with UTF-8 as the default; an unsupported name
                                    // becomes a WRException.
                                    value2 = URLEncoder.encode(str, System.getProperty("jreport.url.encoding", "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    throw new WRException(655362, e);
                                }
                                value.put(key, value2);
                            }
                        } else if (dSDef.getType() == 1) {
                            String key = "jrs.ds_prop" + dSDef.getDataSourceName();
                            String str = "jndi_datasource=" + dSDef.getUrl() +
                                    "&jrs.ds_user=" + dSDef.getUid() +
                                    "&jrs.ds_pswd=" + dSDef.getPwd() +
                                    "&jrs.use_def_ds_pswd=false";
                            String value2;
                            try {
                                value2 = URLEncoder.encode(str, System.getProperty("jreport.url.encoding", "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                throw new WRException(655362, e);
                            }
                            value.put(key, value2);
                        }
                    }
                }
            }
        }
    }
}
