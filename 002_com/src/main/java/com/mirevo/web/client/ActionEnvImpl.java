/*
 * Builds the per-request environment of an action. The constructor binds the virtual process named
 * by the pid, makes sure the process holds a shared result map, and turns the request parameters,
 * request attributes and selected session attributes into an ActionParameter. setParameter then
 * settles the jrd_sync flag and merges the request parameters into a JSON object kept on the
 * process. checkEnv, called later, derives the app, product, report set and report ids from those
 * parameters and creates the app's in-memory directory with a host temp folder; setJRIDs and
 * createDirs extend that tree one level per id. Results pass between requests through the
 * process's result map, keyed by a result key.
 */
package com.mirevo.web.client;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ClientInfo;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.util.JMap;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionEnvImpl implements ActionEnv {
    /**
     * Attributes of this request only; the process keeps its own attributes, which outlive this
     * object.
     */
    protected HashMap attrs;
    /**
     * Resolved from the pid in the constructor and nulled by destroy, after which methods that
     * dereference it throw NullPointerException.
     */
    protected com.mirevo.web.vfs.Process proc;
    private VFile appDir;
    private String appId;
    private String productId;
    private String rptsetId;
    private String reportId;
    protected ActionParameter actionParameter;
    private String resultKey;
    private Result result;
    /**
     * Makes checkEnv do its lookup and directory setup once per instance.
     */
    private boolean envChecked;

    /**
     * Session attribute names and prefixes that createParameters copies into session parameters;
     * the full names are compared ignoring case, the jrd_ and jrs. prefixes case-sensitively.
     */
    public static final String DhtmlLanguage = "DhtmlLanguage";
    public static final String ServerLanguage = "ServerLanguage";
    public static final String jrd = "jrd_";
    public static final String jrs = "jrs.";
    public static final String run_report_Params = "run_report_Params";
    public static final String JReport_running_parameter = "JReport_running_parameter";
    /**
     * Action names that always count as needing sync in setParameter, whatever the request's
     * jrd_sync says.
     */
    private static Set alwaysSyncActions = new HashSet();

    static {
        alwaysSyncActions.add("UpLoadFileAction");
        alwaysSyncActions.add("DnLoadFileAction");
        alwaysSyncActions.add("HeartBeatAction");
        alwaysSyncActions.add("GetPendingResultsAction");
        alwaysSyncActions.add("RunDSBAppAction");
        alwaysSyncActions.add("RunVAppAction");
        alwaysSyncActions.add("RunWebStudioAppAction");
        alwaysSyncActions.add("RunWizardAppAction");
    }

    public ActionEnvImpl(ClientContext context, String pid, HttpServletRequest request, HttpServletResponse response) {
        // Order matters: getResults below and setParameter both read proc, and setAttribute needs
        // attrs, so both are assigned before those calls.
        proc = (com.mirevo.web.vfs.Process) context.getVFS().getProc().getFile(pid);
        // Created only when missing, so every environment of the same process shares one result
        // map.
        if (getResults() == null) {
            JMap prs = new JMap();
            proc.setAttribute("jrd_results", prs);
        }
        attrs = new HashMap();
        setAttribute("ClientContext", context);
        setAttribute("HttpServletRequest", request);
        setAttribute("HttpServletResponse", response);
        setParameter(createParameters(context, request));
    }

    public void checkEnv() {
        if (envChecked) {
            return;
        }

        // findAppId, findProductId and findRptsetId may write their answer back into the
        // parameters, so later readers see the resolved ids; findReportId only reads.
        appId = findAppId();
        productId = findProductId();
        rptsetId = findRptsetId();
        reportId = findReportId();
        if (appId != null) {
            // When the process has no child under the app id, an in-memory directory is made with
            // a "temp" entry backed by a host folder under the process temp; childDir throws if
            // the app id resolves outside that folder.
            appDir = proc.getFile(appId);
            if (appDir == null) {
                File tmpDir = childDir(getProcessTemp(), appId);
                appDir = new MemvDir(proc, appId);
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                new HostDir(appDir, "temp", tmpDir, true);
            }
        }
        // Set only after the setup succeeds, so if childDir throws, the next call repeats the
        // lookup.
        envChecked = true;
    }

    public Object getAttribute(String name) {
        return attrs.get(name);
    }

    public void setAttribute(String name, Object value) {
        attrs.put(name, value);
    }

    public Object rmvAttribute(String name) {
        return attrs.remove(name);
    }

    public String getModuleName() {
        return actionParameter.getModuleName();
    }

    public String getActionName() {
        return actionParameter.getActionName();
    }

    public ActionParameter getActionParameter() {
        return actionParameter;
    }

    public void setParameter(ActionParameter ap) {
        actionParameter = ap;
        // A null action name or one in alwaysSyncActions needs sync; otherwise the request's
        // jrd_sync decides, and Boolean.parseBoolean turns null or anything but "true" (ignoring
        // case) into false.
        String actionName = getActionName();
        boolean actionNeedsSync = (actionName == null) || alwaysSyncActions.contains(actionName);
        if (!actionNeedsSync) {
            Object jrdSync = ap.getParameter("jrd_sync");
            actionNeedsSync = Boolean.parseBoolean((jrdSync != null) ? jrdSync.toString() : null);
        }
        // The computed flag is kept only when j$vmAction parses as true; otherwise jrd_sync is
        // forced to true. Example: for an action not in the set with jrd_sync absent, j$vmAction
        // "true" stores false, while a missing j$vmAction stores true.
        Object vmAction = ap.getParameter("j$vmAction");
        boolean usedBrowserWindow = Boolean.parseBoolean((vmAction != null) ? vmAction.toString() : null);
        if (usedBrowserWindow) ap.setParameter("jrd_sync", actionNeedsSync);
        else ap.setParameter("jrd_sync", true);
        // Processes named help or webroot get no shared actParams and no user attribute, so
        // getAttribute("actParams") stays null for them.
        if ("help".equals(proc.getName()) || "webroot".equals(proc.getName())) {
            return;
        }
        JSONObject actParams;
        // The lock ensures concurrent requests of one process create a single actParams object and
        // do not write into it at the same time.
        synchronized (proc) {
            actParams = (JSONObject) proc.getAttribute("actParams");
            if (actParams == null) {
                actParams = new JSONObject();
                proc.setAttribute("actParams", actParams);
            }
            // Overwritten on every call, so getUserInfo reports the user of the most recent
            // request in this process.
            proc.setAttribute("user", ap.getRequestParameter("jrd_userinfo"));
            actParams.putAll(ap.getRequestParameters());
        }
        setAttribute("actParams", actParams);
    }

    public JMap getResults() {
        return (JMap) proc.getAttribute("jrd_results");
    }

    public Result getResult() {
        // On the first call the result is removed from the shared map, so only one environment can
        // claim a stored result; after that it is cached in this object.
        if (result == null && resultKey != null) {
            JMap prs = getResults();
            synchronized (prs) {
                result = (Result) prs.remove(resultKey);
            }
        }
        return result;
    }

    public void setResult(String resultKey, Result result) {
        this.resultKey = resultKey;
        JMap prs = getResults();
        // With a process result map the result is stored there under the key and the local copy
        // cleared, so getResult later fetches it back. Without the map it stays local to this
        // object.
        if (prs != null) {
            synchronized (prs) {
                prs.put(resultKey, result);
            }
            this.result = null;
        } else {
            this.result = result;
        }
    }

    public UserInfo getUserInfo() {
        return (UserInfo) proc.getAttribute("user");
    }

    public ClientInfo getClientInfo() {
        return (ClientInfo) proc.getAttribute("clientInfo");
    }


    private String findAppId() {
        String aid = null;
        JMap map = actionParameter.getAllParameters();
        // An explicit j$vm_app wins. Otherwise modules starting with dash or comp give "dashboard"
        // and others give null, and that value is written back so the key exists from then on.
        if (map.containsKey("j$vm_app")) {
            aid = map.getProperty("j$vm_app");
        } else {
            String mod = getModuleName();
            if (mod != null && (mod.startsWith("dash") || mod.startsWith("comp"))) {
                aid = "dashboard";
            }
            actionParameter.setParameter("j$vm_app", aid);
        }

        return aid;
    }

    private String findProductId() {
        // The first key found wins, in the order jrd_product, jrd_dsbid, jrd_vcid (fixed "va") and
        // rptsetid (fixed "pagereport"). The result, null included, is always written back under
        // jrd_product; for example, a request with only rptsetid yields "pagereport".
        String cid = null;
        JMap map = actionParameter.getAllParameters();
        if (map.containsKey("jrd_product")) {
            cid = map.getProperty("jrd_product");
        } else if (map.containsKey("jrd_dsbid")) {
            cid = map.getProperty("jrd_dsbid");
        } else if (map.containsKey("jrd_vcid")) {
            cid = "va";
        } else if (map.containsKey("rptsetid")) {
            cid = "pagereport";
        }
        actionParameter.setParameter("jrd_product", cid);
        return cid;
    }

    private String findRptsetId() {
        // Uses the first of jrd_rptsetid, jrd_lcid, jrd_vcid and rptsetid that is present, and
        // writes the result, null included, back under jrd_rptsetid.
        String did = null;
        JMap map = actionParameter.getAllParameters();
        if (map.containsKey("jrd_rptsetid")) {
            did = map.getProperty("jrd_rptsetid");
        } else if (map.containsKey("jrd_lcid")) {
            did = map.getProperty("jrd_lcid");
        } else if (map.containsKey("jrd_vcid")) {
            did = map.getProperty("jrd_vcid");
        } else if (map.containsKey("rptsetid")) {
            did = map.getProperty("rptsetid");
        }
        actionParameter.setParameter("jrd_rptsetid", did);
        return did;
    }

    /**
     * Unlike the other finders, this one does not write its answer back into the parameters.
     */
    private String findReportId() {
        String eid = null;
        JMap map = actionParameter.getAllParameters();
        if (map.containsKey("jrd_reportid")) {
            eid = map.getProperty("jrd_reportid");
        }
        return eid;
    }

    private ActionParameterImpl createParameters(ClientContext context, HttpServletRequest request) {
        // Placeholder names, kept until the packed input or the request path below sets the module
        // and action.
        ActionParameterImpl ap = new ActionParameterImpl("UNKNOWN", "UNKNOWN");
        for (Enumeration en = request.getParameterNames(); en != null && en.hasMoreElements(); ) {
            String name = (String) en.nextElement();
            // These keys carry packed input or the pid; they are handled separately and never
            // copied as plain parameters.
            if ("$".equals(name) || "jrd_input".equals(name) || "j$vm_pid".equals(name) ||
                "jrd_B64Pack".equals(name)) {
                continue;
            }
            ap.setParameter(name, request.getParameter(name));
        }
        // $ takes precedence, and jrd_input is read only when $ is missing or empty.
        String input = request.getParameter("$");
        if (input == null || input.length() == 0) {
            input = request.getParameter("jrd_input");
        }
        // A parse failure is logged as error 196610, and the parameters gathered so far are kept.
        if (input != null) {
            try {
                parseArrayParameters(input, ap);
            } catch (JSONException e) {
                Logger.logE(new WRException(196610, e));
            }
        }

        // jrd_B64Pack is read only when neither $ nor jrd_input was sent. input is reset to null
        // afterwards, so the path rules below still treat the request as unpacked.
        if (input == null) {
            input = request.getParameter("jrd_B64Pack");
            if (input != null) {
                try {
                    parseObjectParameters(input, ap);
                } catch (JSONException e) {
                    Logger.logE(new WRException(196610, e));
                }
                input = null;
            }
        }

        // Only Serializable request attributes become session parameters.
        for (Enumeration en = request.getAttributeNames(); en != null && en.hasMoreElements(); ) {
            String name = (String) en.nextElement();
            if ("j$vm_pid".equals(name)) {
                continue;
            }
            Object value = request.getAttribute(name);
            if (value instanceof Serializable) {
                ap.setSessionParameter(name, value);
            }
        }
        HttpSession httpSession = request.getSession();
        // Only Serializable session attributes whose names match the constants above are copied.
        for (Enumeration en = httpSession.getAttributeNames(); en != null && en.hasMoreElements(); ) {
            String name = (String) en.nextElement();
            if ("j$vm_pid".equals(name)) {
                continue;
            }
            Object value = httpSession.getAttribute(name);
            if (value instanceof Serializable &&
                (name.equalsIgnoreCase(DhtmlLanguage) ||
                 name.equalsIgnoreCase(ServerLanguage) ||
                 name.startsWith(jrd) ||
                 name.startsWith(jrs) ||
                 name.equalsIgnoreCase(run_report_Params) ||
                 name.equalsIgnoreCase(JReport_running_parameter))) {
                ap.setSessionParameter(name, value);
            }
        }

        String path = ClientContext.getPathInfo(request).filePath;
        String contentType = request.getContentType();
        // A multipart body means an upload. For .jsp, .vt or .do paths, an unpacked request under
        // /webreport or ending in .do takes jrd_action; .vt never does. Any other path becomes a
        // download of that path, e.g. /a/b.css gives webos, DnLoadFileAction and jrd_path
        // "/a/b.css".
        if (contentType != null && contentType.indexOf("multipart/form-data") != -1) {
            ap.setModuleName("webos");
            ap.setActionName("UpLoadFileAction");
        } else if (path.endsWith(".jsp") || path.endsWith(".vt") || path.endsWith(".do")) {
            if ((path.startsWith("/webreport") || path.endsWith(".do")) && input == null && !path.endsWith(".vt")) {
                ap.setModuleName("webreport");
                ap.setActionName(request.getParameter("jrd_action"));
            }
        } else {
            ap.setModuleName("webos");
            ap.setActionName("DnLoadFileAction");
            ap.setParameter("jrd_path", path);

        }

        UserInfo infomap = null;
        // getPID reads proc, which the constructor assigns before calling this method. A user
        // found by pid is preferred; the request is consulted only when that lookup yields null.
        String pid = getPID();
        if (pid != null) {
            infomap = context.getUserInfo(pid);
        }
        if (infomap == null) {
            infomap = context.getUserInfo(request);
        }
        ap.setParameter("jrd_userinfo", infomap);
        return ap;
    }

    /**
     * Expects a JSON array of module, action and parameter object, either raw or base64 encoded,
     * read with the opt methods so that missing entries do not throw. Example:
     * ["webreport","RunAction",{"a":1}] sets module webreport, action RunAction and parameter a=1.
     */
    private void parseArrayParameters(String input, ActionParameterImpl ap) throws JSONException {
        if (input == null) {
            return;
        }
        input = input.trim();
        String json;
        // Text not wrapped in brackets is taken to be base64.
        if (input.startsWith("[") && input.endsWith("]")) {
            json = input;
        } else {
            json = StringUtil.base64Decode(input);
        }

        JSONArray jsonArray = new JSONArray(json);
        ap.setModuleName(jsonArray.optString(0));
        ap.setActionName(jsonArray.optString(1));
        JSONObject jo = jsonArray.optJSONObject(2);
        if (jo != null) {
            for (Iterator keys = jo.keys(); keys.hasNext();) {
                String key = (String) keys.next();
                Object value = jo.opt(key);
                // Null values are skipped, so a request parameter of the same name keeps its
                // value.
                if (value == null) {
                    continue;
                }
                ap.setParameter(key, value);
            }
        }
    }

    /**
     * Same as parseArrayParameters, but for a bare JSON object of parameters, raw or base64; the
     * module and action are left unchanged.
     */
    private void parseObjectParameters(String input, ActionParameterImpl ap) throws JSONException {
        if (input == null) {
            return;
        }
        input = input.trim();
        String json;
        if (input.startsWith("{") && input.endsWith("}")) {
            json = input;
        } else {
            json = StringUtil.base64Decode(input);
        }

        JSONObject jo = new JSONObject(json);
        for (Iterator keys = jo.keys(); keys.hasNext();) {
            String key = (String) keys.next();
            Object value = jo.opt(key);
            if (value == null) {
                continue;
            }
            ap.setParameter(key, value);
        }
    }

    /**
     * Drops only this object's references; the process, its attributes and its result map are left
     * as they are.
     */
    public void destroy() {
        if (attrs != null) {
            attrs.clear();
            attrs = null;
        }
        actionParameter = null;
        result = null;
        proc = null;
    }

    public com.mirevo.web.vfs.Process getProc() {
        return proc;
    }

    public VFile getAppDir() {
        return appDir;
    }

    /**
     * Each level looks up its child in the level above and yields null as soon as the level above
     * is null.
     */
    public VFile getProductDir() {
        VFile adir = getAppDir();
        return adir != null ? adir.getFile(getProductID()) : null;
    }

    public VFile getRptsetDir() {
        VFile bdir = getProductDir();
        return bdir != null ? bdir.getFile(getRptsetID()) : null;
    }

    public VFile getReportDir() {
        VFile cdir = getRptsetDir();
        return cdir != null ? cdir.getFile(getReportID()) : null;
    }

    /**
     * Always null in this class.
     */
    public VFile getCatalogDir(String catalogId) {
        return null;
    }

    /**
     * createDirs gets the product, report set and report ids in its app, product and rptset slots,
     * so it builds the levels below the app directory. The fields are set first because the temp
     * getters it calls resolve parent directories through getProductID and getRptsetID.
     */
    public void setJRIDs(String productId, String rptsetId, String reportId, CatalogKey catalogKey) {
        this.productId = productId;
        this.rptsetId = rptsetId;
        this.reportId = reportId;

        createDirs(productId, rptsetId, reportId, catalogKey);
    }

    public String getPID() {
        return proc.getPID();
    }

    public String getAppID() {
        return appId;
    }

    public String getProductID() {
        return productId;
    }

    public String getRptsetID() {
        return rptsetId;
    }

    public String getReportID() {
        return reportId;
    }

    public File getProcessTemp() {
        return proc.getRealFile();
    }

    public File getAppTemp() {
        return getTempDir(getAppDir());
    }

    public File getProductTemp() {
        return getTempDir(getProductDir());
    }

    public File getRptsetTemp() {
        return getTempDir(getRptsetDir());
    }

    public File getReportTemp() {
        return getTempDir(getReportDir());
    }

    private File getTempDir(VFile d) {
        // Expects each level to hold a "temp" child of type HostDir, as checkEnv and createDirs
        // create it; any other type throws ClassCastException.
        return d != null ? ((HostDir) d.getFile("temp")).getRealFile() : null;
    }

    /**
     * Resolves name under base and throws IllegalArgumentException when its canonical path is
     * neither base itself nor inside it; a null base is checked against the current directory.
     * Example: base /tmp/p with name "../x" canonicalizes to /tmp/x, which lacks the prefix
     * /tmp/p/ and is rejected.
     */
    private static File childDir(File base, String name) {
        File dir = new File(base, name);
        try {
            String basePath = (base != null ? base : new File("")).getCanonicalPath();
            String dirPath = dir.getCanonicalPath();
            // The trailing separator keeps a sibling such as /tmp/pq from passing as inside
            // /tmp/p.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!dirPath.equals(basePath) && !dirPath.startsWith(prefix)) {
                throw new IllegalArgumentException("Invalid directory name: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid directory name: " + name, e);
        }
        return dir;
    }

    /**
     * Creates each missing level under the app directory, locking on it. It stops at the first
     * null name and leaves existing levels untouched. Without an app directory there is nothing to
     * create.
     */
    public void createDirs(String app, String product, String rptset, CatalogKey catalogKey) {
        VFile root = getAppDir();
        if (root == null) {
            return;
        }
        // Locking on the app directory makes each check-then-create step atomic across concurrent
        // calls that share this app directory.
        synchronized (root) {
            if (app == null) {
                return;
            }
            VFile adir = root.getFile(app);
            if (adir == null) {
                // Each new level gets a host folder nested in its parent's temp folder, so the
                // host folders mirror the virtual tree.
                File cdir = childDir(getAppTemp(), app);
                adir = new MemvDir(root, app);
                if (!cdir.exists()) {
                    cdir.mkdirs();
                }
                new HostDir(adir, "temp", cdir, true);
            }
            if (product == null) {
                return;
            }
            VFile bdir = adir.getFile(product);
            if (bdir == null) {
                // getProductTemp resolves through getProductID rather than the app argument, so it
                // finds adir only when that field equals app, as setJRIDs arranges.
                File vcdir = childDir(getProductTemp(), product);
                bdir = new MemvDir(adir, product);
                if (!vcdir.exists()) {
                    vcdir.mkdirs();
                }
                new HostDir(bdir, "temp", vcdir, true);
            }
            if (rptset == null) {
                return;
            }
            if (bdir.getFile(rptset) == null) {
                // getRptsetTemp likewise goes through the stored ids, which must name product and
                // bdir for the new folder to land under bdir's temp.
                File lcdir = childDir(getRptsetTemp(), rptset);
                MemvDir cdir = new MemvDir(bdir, rptset);
                if (!lcdir.exists()) {
                    lcdir.mkdirs();
                }
                new HostDir(cdir, "temp", lcdir, true);
            }
        }
    }
}
